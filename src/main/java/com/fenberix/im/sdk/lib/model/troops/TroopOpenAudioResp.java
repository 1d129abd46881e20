/*
 * Open-mic-right reply holding just a result code and a message. getResult reads the code, and
 * before any setter runs toString prints result=0, msg=null.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Open mic right reply.
 */
public class TroopOpenAudioResp {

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
		return "TroopOpenAudioResp [result=" + result + ", msg=" + msg + "]";
	}
}
