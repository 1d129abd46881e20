/*
 * Holds a kick reply's status, reason and grpid, all set by the constructor and exposed only
 * through toString.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Kick from group reply.
 */
public class ImGroupKickResp {

	private int status;
	private String reason;
	private long grpid;

	public ImGroupKickResp(int status, String reason, long grpid) {
		this.status = status;
		this.reason = reason;
		this.grpid = grpid;
	}

	@Override
	public String toString() {
		return "ImGroupKickResp [status=" + status + ", reason=" + reason + ", grpid=" + grpid + "]";
	}
}
