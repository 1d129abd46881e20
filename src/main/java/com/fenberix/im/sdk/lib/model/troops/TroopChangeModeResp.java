/*
 * Change-mode reply with result, message and mode, filled through setters.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Change mode reply.
 */
public class TroopChangeModeResp {

	private int result;
	private String msg;
	private int mode;

	/**
	 * Only result can be read through a getter; mode is visible just in toString.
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

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public String toString() {
		return "TroopChangeModeResp [result=" + result + ", msg=" + msg + ", mode=" + mode + "]";
	}
}
