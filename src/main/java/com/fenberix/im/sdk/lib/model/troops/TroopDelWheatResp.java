/*
 * Remove-from-mic reply holding result, message and user id, each set by a setter.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Remove from mic reply.
 */
public class TroopDelWheatResp {

	private int result;
	private String msg;
	private long userId;

	/**
	 * Only result has a getter; userId appears through toString and reads 0 if never set.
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

	public void setUserId(long userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "TroopDelWheatResp [result=" + result + ", msg=" + msg + ", userId=" + userId + "]";
	}
}
