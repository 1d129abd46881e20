/*
 * Holds a dissolve-group reply's status, reason and groupid, all set by the constructor and read
 * only by toString; groupid is held as an int.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Dissolve group reply.
 */
public class ImGroupDissolveResp {

	private int status;
	private String reason;
	private int groupid;

	public ImGroupDissolveResp(int status, String reason, int groupid) {
		this.status = status;
		this.reason = reason;
		this.groupid = groupid;
	}

	@Override
	public String toString() {
		return "ImGroupDissolveResp [status=" + status + ", reason=" + reason
				+ ", groupid=" + groupid + "]";
	}
}
