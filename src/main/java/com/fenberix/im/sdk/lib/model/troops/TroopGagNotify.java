/*
 * Gag notice with the operating user id, gagId and an act value. Each is set by its own setter and
 * is 0 until then.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Gag notification.
 */
public class TroopGagNotify {

	private long op_userId;
	private long gagId;
	private int act;

	public void setOp_userId(long op_userId) {
		this.op_userId = op_userId;
	}

	public void setGagId(long gagId) {
		this.gagId = gagId;
	}

	public void setAct(int act) {
		this.act = act;
	}

	@Override
	public String toString() {
		return "TroopGagNotify [op_userId=" + op_userId + ", gagId=" + gagId + ", act=" + act + "]";
	}
}
