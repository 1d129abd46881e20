/*
 * Holds one group-chat message as a mutable bean with no logic. It carries the group's id, name
 * and icon, the sender's id, name and icon, and the message body with its media and index fields.
 * A caller either uses the empty constructor and setters or the fifteen-argument constructor,
 * which fills the fields in declaration order. The fields are independent, so changing sendid does
 * not update sendername or sendericon. toString lists all fifteen fields in that order.
 */
package com.fenberix.im.sdk.lib.model.chat;

/**
 * 聊天群组
 */
public class ImChatGroupNotify {
	private long groupid; //群号
	private long sendid; //发送者id
	private String sendername; //发送者名字
	private String sendericon; //发送者头像
	/**
	 * Primitive long, so unlike the friend notify's boxed sendtime it cannot be null and reads 0
	 * when never set.
	 */
	private long time; //时间
	private String groupicon;  // 群图标
	private String groupname; //群名字
    private int type; //聊天类型
    private String data; //文字内容
    private String imageurl; //图片
    /**
     * No unit is fixed here; the value is stored and returned unchanged.
     */
    private int audiotime;
    private String attach;//附加字段
    private String ext1; //扩展字段
    private long indexId;//全局索引
    private String sourceType;//消息来源
    
	/**
	 * Leaves the strings null and every numeric field, including time and indexId, at 0.
	 */
	public ImChatGroupNotify() {
		super();
	}

	/**
	 * Assigns each argument to its field without checks. groupid, sendid, time and indexId are all
	 * long, so the compiler will not catch arguments given in the wrong order.
	 */
	public ImChatGroupNotify(long groupid, long sendid, String sendername,
			String sendericon, long time, String groupicon, String groupname,
			int type, String data, String imageurl, int audiotime,
			String attach, String ext1, long indexId, String sourceType) {
		super();
		this.groupid = groupid;
		this.sendid = sendid;
		this.sendername = sendername;
		this.sendericon = sendericon;
		this.time = time;
		this.groupicon = groupicon;
		this.groupname = groupname;
		this.type = type;
		this.data = data;
		this.imageurl = imageurl;
		this.audiotime = audiotime;
		this.attach = attach;
		this.ext1 = ext1;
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

	public String getGroupicon() {
		return groupicon;
	}

	public long getGroupid() {
		return groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public String getImageurl() {
		return imageurl;
	}

	public long getIndexId() {
		return indexId;
	}

	public String getSendericon() {
		return sendericon;
	}

	public String getSendername() {
		return sendername;
	}

	public long getSendid() {
		return sendid;
	}

	public String getSourceType() {
		return sourceType;
	}

	public long getTime() {
		return time;
	}

	public int getType() {
		return type;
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

	public void setGroupicon(String groupicon) {
		this.groupicon = groupicon;
	}

	public void setGroupid(long groupid) {
		this.groupid = groupid;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setIndexId(long indexId) {
		this.indexId = indexId;
	}

	public void setSendericon(String sendericon) {
		this.sendericon = sendericon;
	}

	public void setSendername(String sendername) {
		this.sendername = sendername;
	}

	public void setSendid(long sendid) {
		this.sendid = sendid;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Null strings print as null, so this does not throw on a partly filled instance.
	 */
	@Override
	public String toString() {
		return "ImChatGroupNotify [groupid=" + groupid + ", sendid=" + sendid
				+ ", sendername=" + sendername + ", sendericon=" + sendericon
				+ ", time=" + time + ", groupicon=" + groupicon
				+ ", groupname=" + groupname + ", type=" + type + ", data="
				+ data + ", imageurl=" + imageurl + ", audiotime=" + audiotime
				+ ", attach=" + attach + ", ext1=" + ext1 + ", indexId="
				+ indexId + ", sourceType=" + sourceType + "]";
	} 
    
    
}
