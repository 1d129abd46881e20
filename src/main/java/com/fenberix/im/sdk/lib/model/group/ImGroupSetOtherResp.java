/*
 * Holds status, reason and grpid, set by the constructor; ImGroupSetOtherResp(0, null, 4) prints
 * status=0, reason=null, grpid=4.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Other group setting reply.
 */
public class ImGroupSetOtherResp {

	private int status;
	private String reason;
	private long grpid;

	public ImGroupSetOtherResp(int status, String reason, long grpid) {
		this.status = status;
		this.reason = reason;
		this.grpid = grpid;
	}

	@Override
	public String toString() {
		return "ImGroupSetOtherResp [status=" + status + ", reason=" + reason
				+ ", grpid=" + grpid + "]";
	}
}
