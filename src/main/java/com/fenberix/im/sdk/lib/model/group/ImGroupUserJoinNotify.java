/*
 * Records which GroupUser joined which group id, both fixed at construction. toString prints the
 * user through its own toString, or as null when none was given.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Member joined group notification.
 */
public class ImGroupUserJoinNotify {

	private long groupid;
	private GroupUser user;

	public ImGroupUserJoinNotify(long groupid, GroupUser user) {
		this.groupid = groupid;
		this.user = user;
	}

	@Override
	public String toString() {
		return "ImGroupUserJoinNotify [groupid=" + groupid + ", user=" + user + "]";
	}
}
