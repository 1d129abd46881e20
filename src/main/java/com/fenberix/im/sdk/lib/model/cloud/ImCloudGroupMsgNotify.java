/*
 * Holds a cloud group message notification, its header values plus one GroupChatMsg, all set by
 * the constructor and read back only through toString.
 */
package com.fenberix.im.sdk.lib.model.cloud;

/**
 * Cloud group message notification.
 */
public class ImCloudGroupMsgNotify {

	private String type;
	private long indexid;
	private long sender;
	private long recver;
	private long time;
	private GroupChatMsg groupChatMsg;
	private int msgType;

	/**
	 * groupChatMsg is stored as passed, so later setter calls on that GroupChatMsg show up in this
	 * object's toString.
	 */
	public ImCloudGroupMsgNotify(String type, long indexid, long sender, long recver, long time, GroupChatMsg groupChatMsg, int msgType) {
		this.type = type;
		this.indexid = indexid;
		this.sender = sender;
		this.recver = recver;
		this.time = time;
		this.groupChatMsg = groupChatMsg;
		this.msgType = msgType;
	}

	@Override
	public String toString() {
		return "ImCloudGroupMsgNotify [type=" + type + ", indexid=" + indexid
				+ ", sender=" + sender + ", recver=" + recver + ", time=" + time
				+ ", groupChatMsg=" + groupChatMsg + ", msgType=" + msgType + "]";
	}
}
