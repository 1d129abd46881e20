/*
 * Carries the reply to setting a friend's details: the friend's id, a group name and a note. It is
 * built empty or all at once, and setters change it without checks.
 */
package com.fenberix.im.sdk.lib.model.friend;

/**
 * 设置好友信息---应答对象
 * 
 */
public class ImFriendInfoSetResp {
	private long friendId;
	private String group;
	private String note;
	
	public ImFriendInfoSetResp(){
		
	}
	
	public ImFriendInfoSetResp(long friendId, String group, String note) {
		this.friendId = friendId;
		this.group = group;
		this.note = note;
	}

	public long getFriendId() {
		return friendId;
	}

	public String getGroup() {
		return group;
	}

	public String getNote() {
		return note;
	}

	public void setFriendId(long friendId) {
		this.friendId = friendId;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Prints all three fields on one line; unset strings show as null.
	 */
	@Override
	public String toString() {
		return "ImFriendInfoSetResp [friendId=" + friendId + ", group=" + group
				+ ", note=" + note + "]";
	}

	
	

}
