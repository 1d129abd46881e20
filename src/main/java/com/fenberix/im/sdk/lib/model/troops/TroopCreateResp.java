/*
 * Create-troop reply filled by setters with the result, the message, and the troop's id and name.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Create troop reply.
 */
public class TroopCreateResp {

	private int result;
	private String msg;
	private long troopsId;
	private String troopsName;

	/**
	 * getResult is the one read accessor. troopsId stays 0 and troopsName stays null until their
	 * setters run, and that is how an unset reply prints.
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

	public void setTroopsName(String troopsName) {
		this.troopsName = troopsName;
	}

	@Override
	public String toString() {
		return "TroopCreateResp [result=" + result + ", msg=" + msg + ", troopsId=" + troopsId
				+ ", troopsName=" + troopsName + "]";
	}
}
