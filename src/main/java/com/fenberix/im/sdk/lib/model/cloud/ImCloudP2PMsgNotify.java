/*
 * Holds a cloud friend message notification, its header values and one P2PChatMsg, all set by the
 * constructor and read back only through toString.
 */
package com.fenberix.im.sdk.lib.model.cloud;

/**
 * Cloud friend message notification.
 */
public class ImCloudP2PMsgNotify {

	private String type;
	private long indexid;
	private long sender;
	private long recver;
	private long time;
	private P2PChatMsg chatMsg;
	private int msgType;

	public ImCloudP2PMsgNotify(String type, long indexid, long sender, long recver, long time, P2PChatMsg chatMsg, int msgType) {
		this.type = type;
		this.indexid = indexid;
		this.sender = sender;
		this.recver = recver;
		this.time = time;
		this.chatMsg = chatMsg;
		this.msgType = msgType;
	}

	@Override
	public String toString() {
		// chatMsg is printed through its own toString, or as null when the constructor got null.
		return "ImCloudP2PMsgNotify [type=" + type + ", indexid=" + indexid
				+ ", sender=" + sender + ", recver=" + recver + ", time=" + time
				+ ", chatMsg=" + chatMsg + ", msgType=" + msgType + "]";
	}
}
