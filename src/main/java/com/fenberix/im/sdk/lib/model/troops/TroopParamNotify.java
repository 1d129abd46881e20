/*
 * Troop parameters notice filled through setters: operating user id, teanName, announcement,
 * sequenceTime, maxCount and passwd.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Troop parameters notification.
 */
public class TroopParamNotify {

	private int op_userId;
	private String teanName;
	private String announcement;
	/**
	 * sequenceTime and maxCount are ints with no range check and read 0 until set; the string
	 * fields read null.
	 */
	private int sequenceTime;
	private int maxCount;
	private String passwd;

	public void setOp_userId(int op_userId) {
		this.op_userId = op_userId;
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
		// Fields print in declaration order, so an unset notice gives op_userId=0, teanName=null,
		// announcement=null, sequenceTime=0, maxCount=0, passwd=null.
		return "TroopParamNotify [op_userId=" + op_userId + ", teanName=" + teanName
				+ ", announcement=" + announcement + ", sequenceTime=" + sequenceTime
				+ ", maxCount=" + maxCount + ", passwd=" + passwd + "]";
	}
}
