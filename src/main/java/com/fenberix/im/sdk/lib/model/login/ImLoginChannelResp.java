/*
 * Result code and message of a channel login reply, filled through setters. Before either setter
 * runs, toString shows result=0, msg=null.
 */
package com.fenberix.im.sdk.lib.model.login;

/**
 * Channel login reply.
 */
public class ImLoginChannelResp {

	private int result;
	private String msg;

	public void setResult(int result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "ImLoginChannelResp [result=" + result + ", msg=" + msg + "]";
	}
}
