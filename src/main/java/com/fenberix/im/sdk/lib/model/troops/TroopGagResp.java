/*
 * Gag reply with result, message, a user id and an act value, filled through setters.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Gag reply.
 */
public class TroopGagResp {

	private int result;
	private String msg;
	private long userid;
	private int act;

	/**
	 * Only result can be read back through a getter; userid and act show up in toString and print
	 * 0 when unset.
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

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public void setAct(int act) {
		this.act = act;
	}

	@Override
	public String toString() {
		return "TroopGagResp [result=" + result + ", msg=" + msg + ", userid=" + userid
				+ ", act=" + act + "]";
	}
}
