/*
 * Send-message reply filled through setters with result, message and a type value.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Send message reply.
 */
public class TroopSendMsgResp {

	private int result;
	private String msg;
	private int type;

	/**
	 * Only result has a getter; type stays 0 until setType runs.
	 */
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "TroopSendMsgResp [result=" + result + ", msg=" + msg + ", type=" + type + "]";
	}
}
