/*
 * Holds the data delivered when another user answers a friend request: an answer code, that user's
 * id, name, url and greeting, plus an index id and a source type. It is a mutable holder: the
 * constructor fills every field, and each getter or setter reads or replaces one field without
 * checks, so null strings pass through unchanged.
 */
package com.fenberix.im.sdk.lib.model.friend;

/**
 * 被添加好友，应答对象
 * 
 */
public class ImFriendAcceptNotify {
	private int affirm;
	private long userid;
	private String name ;
	private String url ;
	private String greet; 
	private long indexId ;
	private String sourceType;
	

	/**
	 * All seven values are taken in the order declared, with no validation. userid and indexId are
	 * both long, so passing them swapped compiles without error.
	 */
	public ImFriendAcceptNotify(int affirm, long userid, String name,
			String url, String greet, long indexId, String sourceType) {
		this.affirm = affirm;
		this.userid = userid;
		this.name = name;
		this.url = url;
		this.greet = greet;
		this.indexId = indexId;
		this.sourceType = sourceType;
	}
	
	public int getAffirm() {
		return affirm;
	}

	public String getGreet() {
		return greet;
	}


	public long getIndexId() {
		return indexId;
	}


	public String getName() {
		return name;
	}


	public String getSourceType() {
		return sourceType;
	}


	public String getUrl() {
		return url;
	}


	public long getUserid() {
		return userid;
	}


	public void setAffirm(int affirm) {
		this.affirm = affirm;
	}

	public void setGreet(String greet) {
		this.greet = greet;
	}


	public void setIndexId(long indexId) {
		this.indexId = indexId;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}


	public void setUrl(String url) {
		this.url = url;
	}


	public void setUserid(long userid) {
		this.userid = userid;
	}

	/**
	 * Joins all seven fields into one line; null strings appear as the word null.
	 */
	public String toString() {
		return "ImFriendAddResp [affirm=" + affirm + ", userid=" + userid
				+ ", name=" + name + ", url=" + url + ", greet=" + greet
				+ ", indexId=" + indexId + ", sourceType=" + sourceType + "]";
	}



	
	

}
