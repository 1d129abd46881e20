/*
 * Holds a create-group reply's status, reason and groupid, set by the constructor;
 * ImGroupCreateResp(0, null, 12) prints status=0, reason=null, groupid=12.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Create group reply.
 */
public class ImGroupCreateResp {

	private int status;
	private String reason;
	private long groupid;

	public ImGroupCreateResp(int status, String reason, long groupid) {
		this.status = status;
		this.reason = reason;
		this.groupid = groupid;
	}

	@Override
	public String toString() {
		return "ImGroupCreateResp [status=" + status + ", reason=" + reason
				+ ", groupid=" + groupid + "]";
	}
}
