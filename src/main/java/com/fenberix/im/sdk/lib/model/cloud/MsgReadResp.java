/*
 * Holds a message-read reply's result, msg, indexid and source, filled by setters and read back
 * only through toString.
 */
package com.fenberix.im.sdk.lib.model.cloud;

/**
 * Message read reply.
 */
public class MsgReadResp {

	private int result;
	private String msg;
	private long indexid;
	private String source;

	public void setResult(int result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setIndexid(long indexid) {
		this.indexid = indexid;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public String toString() {
		// Calling only setResult(0) and setIndexid(5) gives MsgReadResp [result=0, msg=null,
		// indexid=5, source=null].
		return "MsgReadResp [result=" + result + ", msg=" + msg + ", indexid=" + indexid
				+ ", source=" + source + "]";
	}
}
