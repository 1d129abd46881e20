/*
 * Describes the notice that a friend has been removed. It holds the removed friend's id, an int
 * named del_fromlist, an index id and a source type, all set by one constructor and open to plain
 * setters.
 */
package com.fenberix.im.sdk.lib.model.friend;

/**
 * 删除好友，通知对象
 * 
 */
public class ImFriendDelNotify {
	
	private long del_friend_id;
	private int del_fromlist;
	private long indexId;
	private String sourceType;
	
	
	/**
	 * del_friend_id and indexId are both long, so passing them in swapped order still compiles.
	 * Callers must keep the declared order.
	 */
	public ImFriendDelNotify(long del_friend_id, int del_fromlist, long indexId,
			String sourceType) {
		this.del_friend_id = del_friend_id;
		this.del_fromlist = del_fromlist;
		this.indexId = indexId;
		this.sourceType = sourceType;
	}


	public long getDel_friend_id() {
		return del_friend_id;
	}


	public int getDel_fromlist() {
		return del_fromlist;
	}


	public long getIndexId() {
		return indexId;
	}


	public String getSourceType() {
		return sourceType;
	}


	public void setDel_friend_id(long del_friend_id) {
		this.del_friend_id = del_friend_id;
	}


	public void setDel_fromlist(int del_fromlist) {
		this.del_fromlist = del_fromlist;
	}


	public void setIndexId(long indexId) {
		this.indexId = indexId;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}


	@Override
	public String toString() {
		return "ImFriendDelNotify [del_friend_id=" + del_friend_id
				+ ", del_fromlist=" + del_fromlist + ", indexId=" + indexId
				+ ", sourceType=" + sourceType + "]";
	}

	
	
	
}
