/*
 * Control-mic reply with result, message and a control value, set through setters.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Control mic reply.
 */
public class TroopControlWheatResp {

	private int result;
	private String msg;
	private int control;

	/**
	 * The only getter is for result; control is written by setControl and otherwise seen in
	 * toString.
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

	public void setControl(int control) {
		this.control = control;
	}

	@Override
	public String toString() {
		return "TroopControlWheatResp [result=" + result + ", msg=" + msg
				+ ", control=" + control + "]";
	}
}
