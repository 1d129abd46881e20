/*
 * Holds an owner change reply with status and reason plus grpid, userid and peerid; the three
 * longs are adjacent parameters, so only their order at the call site decides which id lands
 * where.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Group owner change reply.
 */
public class ImGroupOwnerChangeResp {

	private int status;
	private String reason;
	private long grpid;
	private long userid;
	private long peerid;

	public ImGroupOwnerChangeResp(int status, String reason, long grpid, long userid, long peerid) {
		this.status = status;
		this.reason = reason;
		this.grpid = grpid;
		this.userid = userid;
		this.peerid = peerid;
	}

	@Override
	public String toString() {
		return "ImGroupOwnerChangeResp [status=" + status + ", reason=" + reason
				+ ", grpid=" + grpid + ", userid=" + userid + ", peerid=" + peerid + "]";
	}
}
