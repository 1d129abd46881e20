/*
 * Holds an ignore-message reply's five values, each filled by its own setter and read back only
 * through toString.
 */
package com.fenberix.im.sdk.lib.model.cloud;

/**
 * Ignore message reply.
 */
public class MsgIgnoreResp {

	private int result;
	private String msg;
	private String source;
	private long objectId;
	private long indexid;

	public void setResult(int result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	public void setIndexid(long indexid) {
		this.indexid = indexid;
	}

	@Override
	public String toString() {
		// Setters may run in any order or not at all; unset numbers print as 0 and unset strings
		// as null.
		return "MsgIgnoreResp [result=" + result + ", msg=" + msg + ", source=" + source
				+ ", objectId=" + objectId + ", indexid=" + indexid + "]";
	}
}
