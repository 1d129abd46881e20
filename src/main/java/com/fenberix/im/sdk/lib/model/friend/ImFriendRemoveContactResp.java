/*
 * Holds a remove-contact reply filled by setters; only result has a getter, so callers can test it
 * while msg and userid surface only in toString.
 */
package com.fenberix.im.sdk.lib.model.friend;

/**
 * Remove contact reply.
 */
public class ImFriendRemoveContactResp {

	private int result;
	private String msg;
	private long userid;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	@Override
	public String toString() {
		return "ImFriendRemoveContactResp [result=" + result + ", msg=" + msg
				+ ", userid=" + userid + "]";
	}
}
