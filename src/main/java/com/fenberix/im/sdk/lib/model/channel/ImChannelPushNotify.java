/*
 * Holds a push notification's type and msg strings, filled through setters and read back only
 * through toString.
 */
package com.fenberix.im.sdk.lib.model.channel;

/**
 * Server push notification.
 */
public class ImChannelPushNotify {

	private String type;
	private String msg;

	public void setType(String type) {
		this.type = type;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "ImChannelPushNotify [type=" + type + ", msg=" + msg + "]";
	}
}
