/*
 * Pairs a group id with its member list; the list is stored as given and printed through its own
 * toString.
 */
package com.fenberix.im.sdk.lib.model.group;

import java.util.List;

/**
 * Group member list notification.
 */
public class GroupUserListNotify {

	private long groupid;
	private List<GroupUser> users;

	public GroupUserListNotify(long groupid, List<GroupUser> users) {
		this.groupid = groupid;
		this.users = users;
	}

	@Override
	public String toString() {
		return "GroupUserListNotify [groupid=" + groupid + ", users=" + users + "]";
	}
}
