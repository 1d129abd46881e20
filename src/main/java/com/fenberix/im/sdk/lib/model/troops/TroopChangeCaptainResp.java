/*
 * Change-captain reply with result, message and to_userId, each set through its own setter.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Change captain reply.
 */
public class TroopChangeCaptainResp {

	private int result;
	private String msg;
	private long to_userId;

	/**
	 * getResult is the single getter; to_userId stays 0 unless setTo_userId is called.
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

	public void setTo_userId(long to_userId) {
		this.to_userId = to_userId;
	}

	@Override
	public String toString() {
		return "TroopChangeCaptainResp [result=" + result + ", msg=" + msg
				+ ", to_userId=" + to_userId + "]";
	}
}
