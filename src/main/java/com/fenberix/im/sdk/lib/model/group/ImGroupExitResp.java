/*
 * Holds an exit-group reply, status and reason plus the grpid and userid it concerns, all set by
 * the constructor and read back only via toString.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Exit group reply.
 */
public class ImGroupExitResp {

	private int status;
	private String reason;
	private long grpid;
	private long userid;

	public ImGroupExitResp(int status, String reason, long grpid, long userid) {
		this.status = status;
		this.reason = reason;
		this.grpid = grpid;
		this.userid = userid;
	}

	@Override
	public String toString() {
		return "ImGroupExitResp [status=" + status + ", reason=" + reason + ", grpid=" + grpid
				+ ", userid=" + userid + "]";
	}
}
