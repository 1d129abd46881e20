/*
 * Holds the reply to a join application, its result, msg, groupid, userid and reason, each set by
 * its own setter and read back only through toString.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Handle join application reply.
 */
public class ImGroupAcceptResp {

	private int result;
	private String msg;
	private long groupid;
	private long userid;
	private String reason;

	public void setResult(int result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setGroupid(long groupid) {
		this.groupid = groupid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	@Override
	public String toString() {
		// msg and reason are separate strings, and both print, as null when unset.
		return "ImGroupAcceptResp [result=" + result + ", msg=" + msg + ", groupid=" + groupid
				+ ", userid=" + userid + ", reason=" + reason + "]";
	}
}
