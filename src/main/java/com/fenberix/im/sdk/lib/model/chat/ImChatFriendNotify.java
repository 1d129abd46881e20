/*
 * Holds one friend-chat message together with the sender's profile as a mutable bean with no
 * logic. No field checks or updates any other field. It can be built empty and filled by setters,
 * or filled at once by the fourteen-argument constructor, whose parameters follow field order.
 * toString prints every field in that same order for logging.
 */
package com.fenberix.im.sdk.lib.model.chat;

/**
 * 聊天好友
 */
public class ImChatFriendNotify {
	
	private long userId;
	private String name; //昵称
	private String signature; //签名
	private String headicon; //头像
	/**
	 * Boxed Long, unlike the other numeric fields, so it may be null; unboxing getSendtime() into
	 * a long throws NullPointerException when it was never set.
	 */
	private Long sendtime; //发送时间
	private int type; //聊天类型
	private String data; //消息内容
	private String imageurl;
	private int audiotime;
	private String attach;//附加字段
	private String ext1;  //扩展字段
    /**
     * Stored as a plain int with no range check; the empty constructor leaves it at 0.
     */
    private int shield; //是否屏蔽此人信息
    private long indexId;//全局索引
    private String sourceType;//消息来源
    
	/**
	 * Leaves the strings and sendtime null and the int and long fields at 0.
	 */
	public ImChatFriendNotify() {
		super(); 
	}

	/**
	 * Copies each argument into its field with no null or range checks; userId and indexId are
	 * both long, so swapping them still compiles.
	 */
	public ImChatFriendNotify(long userId, String name, String signature,
			String headicon, Long sendtime, int type, String data,
			String imageurl, int audiotime, String attach, String ext1,
			int shield, long indexId, String sourceType) {
		super();
		this.userId = userId;
		this.name = name;
		this.signature = signature;
		this.headicon = headicon;
		this.sendtime = sendtime;
		this.type = type;
		this.data = data;
		this.imageurl = imageurl;
		this.audiotime = audiotime;
		this.attach = attach;
		this.ext1 = ext1;
		this.shield = shield;
		this.indexId = indexId;
		this.sourceType = sourceType;
	}

	public String getAttach() {
		return attach;
	}

	public int getAudiotime() {
		return audiotime;
	}

	public String getData() {
		return data;
	}

	public String getExt1() {
		return ext1;
	}

	public String getHeadicon() {
		return headicon;
	}

	public String getImageurl() {
		return imageurl;
	}

	public long getIndexId() {
		return indexId;
	}

	public String getName() {
		return name;
	}

	public Long getSendtime() {
		return sendtime;
	}

	public int getShield() {
		return shield;
	}

	public String getSignature() {
		return signature;
	}

	public String getSourceType() {
		return sourceType;
	}

	public int getType() {
		return type;
	}

	public long getUserId() {
		return userId;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public void setAudiotime(int audiotime) {
		this.audiotime = audiotime;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public void setHeadicon(String headicon) {
		this.headicon = headicon;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setIndexId(long indexId) {
		this.indexId = indexId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSendtime(Long sendtime) {
		this.sendtime = sendtime;
	}

	public void setShield(int shield) {
		this.shield = shield;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * Concatenation renders null fields as the text null, so a partly filled instance prints
	 * without throwing.
	 */
	@Override
	public String toString() {
		return "ImChatFriendNotify [userId=" + userId + ", name=" + name
				+ ", signature=" + signature + ", headicon=" + headicon
				+ ", sendtime=" + sendtime + ", type=" + type + ", data="
				+ data + ", imageurl=" + imageurl + ", audiotime=" + audiotime
				+ ", attach=" + attach + ", ext1=" + ext1 + ", shield="
				+ shield + ", indexId=" + indexId + ", sourceType="
				+ sourceType + "]";
	}
 
}
