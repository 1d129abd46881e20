/*
 * Troop login reply filled field by field through ten setters: result and message, then troop id,
 * name, maxCount, nickname, user count, mode, role and announcement.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Troop login reply.
 */
public class TroopLoginResp {

	private int result;
	private String msg;
	private long troopsId;
	private String troopsName;
	private int maxCount;
	private String nickName;
	private int userCount;
	private int troopsMode;
	private int role;
	private String announcement;

	/**
	 * result is the only field read back through a getter; the rest appear in toString.
	 */
	public int getResult() {
		return result;
	}

	/**
	 * The setters can run in any order and none validates its value. If only result and msg are
	 * set, toString shows troopsId=0, troopsName=null, maxCount=0 and defaults for the rest.
	 */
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

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public void setTroopsMode(int troopsMode) {
		this.troopsMode = troopsMode;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	@Override
	public String toString() {
		return "TroopLoginResp [result=" + result + ", msg=" + msg + ", troopsId=" + troopsId
				+ ", troopsName=" + troopsName + ", maxCount=" + maxCount + ", nickName=" + nickName
				+ ", userCount=" + userCount + ", troopsMode=" + troopsMode + ", role=" + role
				+ ", announcement=" + announcement + "]";
	}
}
