/*
 * Represents one entry of the recent-contacts list: an int endId, an unread count, a P2PChatMsg
 * and a NearChatInfo describing the contact. Both objects are held by reference and stay null when
 * the no-argument constructor is used.
 */
package com.fenberix.im.sdk.lib.model.friend;

import com.fenberix.im.sdk.lib.model.cloud.P2PChatMsg;

/**
 * 最近的访客信息对象 列表
 * 
 *
 */
public class ImRecentContactList {
	
	private int endId ;
	private int unRead ; 
	private P2PChatMsg chatMsg;
	/**
	 * Named with a capital C, unlike the parameter chatInfo, so the setter can assign it without a
	 * this prefix.
	 */
	private NearChatInfo ChatInfo;
	
	
	public ImRecentContactList() {
		
	}
	
	public ImRecentContactList(int endId, int unRead, P2PChatMsg chatMsg,
			NearChatInfo chatInfo) {
		this.endId = endId;
		this.unRead = unRead;
		this.chatMsg = chatMsg;
		this.ChatInfo = chatInfo;
	}
	public NearChatInfo getChatInfo() {
		return ChatInfo;
	}
	public P2PChatMsg getChatMsg() {
		return chatMsg;
	}
	public int getEndId() {
		return endId;
	}
	public int getUnRead() {
		return unRead;
	}
	public void setChatInfo(NearChatInfo chatInfo) {
		ChatInfo = chatInfo;
	}
	public void setChatMsg(P2PChatMsg chatMsg) {
		this.chatMsg = chatMsg;
	}
	public void setEndId(int endId) {
		this.endId = endId;
	}
	public void setUnRead(int unRead) {
		this.unRead = unRead;
	}


	@Override
	public String toString() {
		return "ImRecentContactList [endId=" + endId + ", unRead=" + unRead
				+ ", chatMsg=" + chatMsg + ", ChatInfo=" + ChatInfo + "]";
	}

	
	
	

}
