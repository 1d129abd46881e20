/*
 * Troop logout reply with result, message and troop id, filled through setters.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Troop logout reply.
 */
public class TroopLogoutResp {

	private int result;
	private String msg;
	private long troopsId;

	/**
	 * Only result has a getter; troopsId reads 0 until setTroopsId runs.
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

	public void setTroopsId(long troopsId) {
		this.troopsId = troopsId;
	}

	@Override
	public String toString() {
		return "TroopLogoutResp [result=" + result + ", msg=" + msg + ", troopsId=" + troopsId + "]";
	}
}
