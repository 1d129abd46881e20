/*
 * Login reply fixed at construction: result code, message, sdkver, user id and session id, with no
 * setters to change them later. toString prints all five in declaration order and shows null
 * strings as null.
 */
package com.fenberix.im.sdk.lib.model.login;

/**
 * Login reply.
 */
public class ImLoginResp {

	private int result;
	private String msg;
	private String sdkver;
	private long userid;
	private String sessionid;

	public ImLoginResp(int result, String msg, String sdkver, long userid, String sessionid) {
		this.result = result;
		this.msg = msg;
		this.sdkver = sdkver;
		this.userid = userid;
		this.sessionid = sessionid;
	}

	@Override
	public String toString() {
		return "ImLoginResp [result=" + result + ", msg=" + msg + ", sdkver=" + sdkver
				+ ", userid=" + userid + ", sessionid=" + sessionid + "]";
	}
}
