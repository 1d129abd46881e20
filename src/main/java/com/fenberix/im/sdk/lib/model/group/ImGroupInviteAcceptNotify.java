/*
 * Holds grpid, userid, nickName, status and reason for an invitation outcome, all set by the
 * constructor and read only through toString.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Group invitation handled notification.
 */
public class ImGroupInviteAcceptNotify {

	private long grpid;
	private long userid;
	private String nickName;
	private int status;
	private String reason;

	public ImGroupInviteAcceptNotify(long grpid, long userid, String nickName, int status, String reason) {
		this.grpid = grpid;
		this.userid = userid;
		this.nickName = nickName;
		this.status = status;
		this.reason = reason;
	}

	@Override
	public String toString() {
		// nickName and reason print as null when the constructor got null.
		return "ImGroupInviteAcceptNotify [grpid=" + grpid + ", userid=" + userid
				+ ", nickName=" + nickName + ", status=" + status + ", reason=" + reason + "]";
	}
}
