/*
 * Holds one group chat message's eight values, each filled by its own setter;
 * ImCloudGroupMsgNotify embeds an instance and prints it through this class's toString.
 */
package com.fenberix.im.sdk.lib.model.cloud;

/**
 * Group chat message inside a cloud notification.
 */
public class GroupChatMsg {

	private long groupid;
	private long sendid;
	private long time;
	private String groupicon;
	private String groupname;
	private int type;
	private String data;
	private int audiotime;

	public void setGroupid(long groupid) {
		this.groupid = groupid;
	}

	public void setSendid(long sendid) {
		this.sendid = sendid;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setGroupicon(String groupicon) {
		this.groupicon = groupicon;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setAudiotime(int audiotime) {
		this.audiotime = audiotime;
	}

	@Override
	public String toString() {
		// Unset fields print as Java defaults: 0 for the numbers, null for groupicon, groupname
		// and data.
		return "GroupChatMsg [groupid=" + groupid + ", sendid=" + sendid + ", time=" + time
				+ ", groupicon=" + groupicon + ", groupname=" + groupname + ", type=" + type
				+ ", data=" + data + ", audiotime=" + audiotime + "]";
	}
}
