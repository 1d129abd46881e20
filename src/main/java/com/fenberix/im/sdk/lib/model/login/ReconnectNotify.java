/*
 * Holds the user id of a reconnect notification, set once by the constructor and printed by
 * toString.
 */
package com.fenberix.im.sdk.lib.model.login;

/**
 * Reconnect notification.
 */
public class ReconnectNotify {

	private long userid;

	public ReconnectNotify(long userid) {
		this.userid = userid;
	}

	@Override
	public String toString() {
		return "ReconnectNotify [userid=" + userid + "]";
	}
}
