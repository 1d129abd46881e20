/*
 * Holds the reply to setting one's own user info; result is readable through getResult, while msg
 * appears only in toString.
 */
package com.fenberix.im.sdk.lib.model.friend;

/**
 * Set own user info reply.
 */
public class ImSetUserInfoResp {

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
		return "ImSetUserInfoResp [result=" + result + ", msg=" + msg + "]";
	}
}
