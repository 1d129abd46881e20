/*
 * Holds grpid, userid and peerid as longs; ImGroupOwnerChangeNotify(1, 2, 3) prints grpid=1,
 * userid=2, peerid=3.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Group owner change notification.
 */
public class ImGroupOwnerChangeNotify {

	private long grpid;
	private long userid;
	private long peerid;

	public ImGroupOwnerChangeNotify(long grpid, long userid, long peerid) {
		this.grpid = grpid;
		this.userid = userid;
		this.peerid = peerid;
	}

	@Override
	public String toString() {
		return "ImGroupOwnerChangeNotify [grpid=" + grpid + ", userid=" + userid
				+ ", peerid=" + peerid + "]";
	}
}
