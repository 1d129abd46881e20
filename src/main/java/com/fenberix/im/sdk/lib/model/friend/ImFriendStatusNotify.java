/*
 * Holds one friend's userid and status; new ImFriendStatusNotify(7, 1) prints as
 * ImFriendStatusNotify [userid=7, status=1].
 */
package com.fenberix.im.sdk.lib.model.friend;

/**
 * Friend status notification.
 */
public class ImFriendStatusNotify {

	private long userid;
	private int status;

	public ImFriendStatusNotify(long userid, int status) {
		this.userid = userid;
		this.status = status;
	}

	@Override
	public String toString() {
		return "ImFriendStatusNotify [userid=" + userid + ", status=" + status + "]";
	}
}
