/*
 * Kick notice pairing the operating user id with to_userId. Both are set by setters, read 0 until
 * then, and print in that order.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Kick user notification.
 */
public class TroopKickNotify {

	private long op_userId;
	private long to_userId;

	public void setOp_userId(long op_userId) {
		this.op_userId = op_userId;
	}

	public void setTo_userId(long to_userId) {
		this.to_userId = to_userId;
	}

	@Override
	public String toString() {
		return "TroopKickNotify [op_userId=" + op_userId + ", to_userId=" + to_userId + "]";
	}
}
