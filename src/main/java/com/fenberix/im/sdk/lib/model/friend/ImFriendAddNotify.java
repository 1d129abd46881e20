/*
 * Holds the notice sent when someone asks to add the user as a friend: the requester's id,
 * greeting, name, sign, url, an index id and a source type. It can be built empty and filled
 * through setters, or filled at once by the seven-argument constructor. Nothing is validated and
 * no field is required.
 */
package com.fenberix.im.sdk.lib.model.friend;

/**
 * 添加好友,通知对象 
 */
public class ImFriendAddNotify {
	private long userid ;
	private String greet ;
	private String name;
	private String sign;
	private String url;
	private long indexId;
	private String sourceType;
	
	/**
	 * Leaves both longs at 0 and every string null until setters run, so an unset id cannot be
	 * told apart from an id of 0.
	 */
	public ImFriendAddNotify(){
		
	}
	
	
	public ImFriendAddNotify(long userid, String greet, String name,
			String sign, String url, long indexId, String sourceType) {
		this.userid = userid;
		this.greet = greet;
		this.name = name;
		this.sign = sign;
		this.url = url;
		this.indexId = indexId;
		this.sourceType = sourceType;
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


	public String getSign() {
		return sign;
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


	public void setGreet(String greet) {
		this.greet = greet;
	}


	public void setIndexId(long indexId) {
		this.indexId = indexId;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setSign(String sign) {
		this.sign = sign;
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


	@Override
	public String toString() {
		return "ImFriendAddNotify [userid=" + userid + ", greet=" + greet
				+ ", name=" + name + ", sign=" + sign + ", url=" + url
				+ ", indexId=" + indexId + ", sourceType=" + sourceType + "]";
	}

	



}
