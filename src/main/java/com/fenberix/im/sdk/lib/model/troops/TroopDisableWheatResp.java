/*
 * Disable-mic reply holding result, message and a disable value, set through setters.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Disable mic reply.
 */
public class TroopDisableWheatResp {

	private int result;
	private String msg;
	private int disable;

	/**
	 * result is readable through this getter alone; disable reads 0 until setDisable runs.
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

	public void setDisable(int disable) {
		this.disable = disable;
	}

	@Override
	public String toString() {
		return "TroopDisableWheatResp [result=" + result + ", msg=" + msg
				+ ", disable=" + disable + "]";
	}
}
