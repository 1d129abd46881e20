/*
 * Holds grpid, userid and the fun string, set by the constructor; fun prints as null when
 * constructed with null.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Other group setting notification.
 */
public class ImGroupSetOtherNotify {

	private long grpid;
	private long userid;
	private String fun;

	public ImGroupSetOtherNotify(long grpid, long userid, String fun) {
		this.grpid = grpid;
		this.userid = userid;
		this.fun = fun;
	}

	@Override
	public String toString() {
		return "ImGroupSetOtherNotify [grpid=" + grpid + ", userid=" + userid + ", fun=" + fun + "]";
	}
}
