/*
 * Holds a group invitation reply filled by setters; getResult is the one getter, and msg, groupId
 * and inviteId are readable only through toString.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Group invitation reply.
 */
public class ImGroupInviteResp {

	private int result;
	private String msg;
	private long groupId;
	private long inviteId;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public void setInviteId(long inviteId) {
		this.inviteId = inviteId;
	}

	@Override
	public String toString() {
		// With only setResult(1) called, it prints result=1, msg=null, groupId=0, inviteId=0.
		return "ImGroupInviteResp [result=" + result + ", msg=" + msg + ", groupId=" + groupId
				+ ", inviteId=" + inviteId + "]";
	}
}
