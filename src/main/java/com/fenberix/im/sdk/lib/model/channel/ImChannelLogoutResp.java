/*
 * Plain mutable holder for a logout response made of a result code, a message and a user id,
 * filled by the constructor or the setters.
 */
package com.fenberix.im.sdk.lib.model.channel;

public class ImChannelLogoutResp {
	
	private int result;
	private String msg;
	private long userId;
	
	/**
	 * Leaves result and userId at 0 and msg null until the setters run.
	 */
	public ImChannelLogoutResp() {
		super();
	}

	public ImChannelLogoutResp(int result, String msg, long userId) {
		super();
		this.result = result;
		this.msg = msg;
		this.userId = userId;
	}

	public String getMsg() {
		return msg;
	}
	public int getResult() {
		return result;
	}
	public long getUserId() {
		return userId;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "ImChannelLogoutResp [result=" + result + ", msg=" + msg
				+ ", userId=" + userId + "]";
	}

	
	
}
