/*
 * Holds a group chat reply's result, msg, groupid, indexid and unique values, each filled by its
 * own setter.
 */
package com.fenberix.im.sdk.lib.model.chat;

/**
 * Group chat reply.
 */
public class ImChatGroupMsgResp {

	private int result;
	private String msg;
	private long groupid;
	private long indexid;
	private String unique;

	public void setResult(int result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setGroupid(long groupid) {
		this.groupid = groupid;
	}

	public void setIndexid(long indexid) {
		this.indexid = indexid;
	}

	public void setUnique(String unique) {
		this.unique = unique;
	}

	@Override
	public String toString() {
		// Fields never set keep Java defaults, so an untouched object prints result=0, msg=null,
		// groupid=0, indexid=0, unique=null.
		return "ImChatGroupMsgResp [result=" + result + ", msg=" + msg + ", groupid=" + groupid
				+ ", indexid=" + indexid + ", unique=" + unique + "]";
	}
}
