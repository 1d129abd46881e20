/*
 * Holds a kick notice with grpid, userid, peerid and reason, set by the constructor;
 * ImGroupKickNotify(3, 7, 9, null) prints grpid=3, userid=7, peerid=9, reason=null.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Kicked from group notification.
 */
public class ImGroupKickNotify {

	private long grpid;
	private long userid;
	private long peerid;
	private String reason;

	public ImGroupKickNotify(long grpid, long userid, long peerid, String reason) {
		this.grpid = grpid;
		this.userid = userid;
		this.peerid = peerid;
		this.reason = reason;
	}

	@Override
	public String toString() {
		return "ImGroupKickNotify [grpid=" + grpid + ", userid=" + userid + ", peerid=" + peerid
				+ ", reason=" + reason + "]";
	}
}
