/*
 * Holds a member's online change as three ints set by separate setters; an unset field prints as
 * 0, e.g. groupid=0, userid=0, online=0.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Member on/offline notification.
 */
public class ImGroupMemberOnlineNotify {

	private int groupid;
	private int userid;
	private int online;

	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	@Override
	public String toString() {
		return "ImGroupMemberOnlineNotify [groupid=" + groupid + ", userid=" + userid
				+ ", online=" + online + "]";
	}
}
