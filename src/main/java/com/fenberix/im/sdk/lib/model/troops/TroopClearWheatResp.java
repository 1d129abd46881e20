/*
 * Clear-mic-queue reply holding only a result code and a message. getResult exposes the code, and
 * toString prints both.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Clear mic queue reply.
 */
public class TroopClearWheatResp {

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
		return "TroopClearWheatResp [result=" + result + ", msg=" + msg + "]";
	}
}
