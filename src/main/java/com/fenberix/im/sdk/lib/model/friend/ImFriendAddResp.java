/*
 * Holds an add-friend reply's result, msg and userid via setters; toString is the only reader,
 * giving result=0, msg=null, userid=0 when nothing is set.
 */
package com.fenberix.im.sdk.lib.model.friend;

/**
 * Add friend reply.
 */
public class ImFriendAddResp {

	private int result;
	private String msg;
	private long userid;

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
		return "ImFriendAddResp [result=" + result + ", msg=" + msg + ", userid=" + userid + "]";
	}
}
