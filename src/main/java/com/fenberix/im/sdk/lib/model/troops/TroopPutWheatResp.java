/*
 * Take-mic reply holding a result code and a message. getResult exposes the code, and toString
 * prints both, showing 0 and null before the setters run.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Take mic reply.
 */
public class TroopPutWheatResp {

	private int result;
	private String msg;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "TroopPutWheatResp [result=" + result + ", msg=" + msg + "]";
	}
}
