/*
 * Holds a pushed message's int appid and data string, filled by setters and shown only through
 * toString.
 */
package com.fenberix.im.sdk.lib.model.cloud;

/**
 * Pushed message notification.
 */
public class PushMessage {

	private int appid;
	private String data;

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "PushMessage [appid=" + appid + ", data=" + data + "]";
	}
}
