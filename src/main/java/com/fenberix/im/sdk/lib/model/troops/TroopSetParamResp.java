/*
 * Set-troop-parameters reply filled through setters: result and message, the user id, then
 * teanName, announcement, sequenceTime, maxCount and passwd.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Set troop parameters reply.
 */
public class TroopSetParamResp {

	private int result;
	private String msg;
	private long userId;
	private String teanName;
	private String announcement;
	private int sequenceTime;
	private int maxCount;
	private String passwd;

	/**
	 * result alone is read back through a getter; the other seven fields are written by setters
	 * and shown by toString.
	 */
	public int getResult() {
		return result;
	}

	/**
	 * No setter checks its input or depends on another, so they can run in any order. An unset int
	 * prints 0 and an unset string prints null.
	 */
	public void setResult(int result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setTeanName(String teanName) {
		this.teanName = teanName;
	}

	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	public void setSequenceTime(int sequenceTime) {
		this.sequenceTime = sequenceTime;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	@Override
	public String toString() {
		return "TroopSetParamResp [result=" + result + ", msg=" + msg + ", userId=" + userId
				+ ", teanName=" + teanName + ", announcement=" + announcement
				+ ", sequenceTime=" + sequenceTime + ", maxCount=" + maxCount + ", passwd=" + passwd + "]";
	}
}
