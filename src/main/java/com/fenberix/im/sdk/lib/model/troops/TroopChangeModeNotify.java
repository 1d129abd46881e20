/*
 * Change-mode notice holding the operating user id and a mode value, both set through setters and
 * 0 until then.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Change mode notification.
 */
public class TroopChangeModeNotify {

	private long op_userId;
	private int mode;

	public void setOp_userId(long op_userId) {
		this.op_userId = op_userId;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public String toString() {
		return "TroopChangeModeNotify [op_userId=" + op_userId + ", mode=" + mode + "]";
	}
}
