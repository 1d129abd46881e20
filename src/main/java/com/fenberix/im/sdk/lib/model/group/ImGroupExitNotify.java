/*
 * Records a grpid and userid pair, both set by the constructor and printed by toString.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Exit group notification.
 */
public class ImGroupExitNotify {

	private long grpid;
	private long userid;

	public ImGroupExitNotify(long grpid, long userid) {
		this.grpid = grpid;
		this.userid = userid;
	}

	@Override
	public String toString() {
		return "ImGroupExitNotify [grpid=" + grpid + ", userid=" + userid + "]";
	}
}
