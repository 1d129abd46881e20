/*
 * Holds one point-to-point chat message with the sender's profile, as a mutable bean with no
 * logic. Its fields match the first eleven of ImChatFriendNotify in order and type. It has no
 * shield, indexId or sourceType, though. It spells userid and imageUrl with different casing, so
 * the accessor names differ between the two classes, for example getUserid versus getUserId.
 */
package com.fenberix.im.sdk.lib.model.cloud;

/**
 * 点对点聊天消息
 *
 */
public class P2PChatMsg {
	private long userid;
	private String name;
	private String signature;
	private String headicon;
	/**
	 * Boxed and nullable: an empty-built instance returns null from getSendtime(), and unboxing
	 * that throws NullPointerException.
	 */
	private Long sendtime;
	private int type;
	private String data;
	private String imageUrl;
	private int audiotime;
	private String attach;
	private String ext1;
	
    /**
     * Leaves the strings and sendtime null and the primitive fields at 0; the implicit super()
     * call makes it equivalent to the other classes' empty constructors.
     */
    public P2PChatMsg(){
    	
    }

	/**
	 * Assigns the eleven arguments to the fields in declaration order with no checks. type and
	 * audiotime are both int, so passing them swapped still compiles.
	 */
	public P2PChatMsg(long userid, String name, String signature,
			String headicon, Long sendtime, int type, String data,
			String imageUrl, int audiotime, String attach, String ext1) {
		super();
		this.userid = userid;
		this.name = name;
		this.signature = signature;
		this.headicon = headicon;
		this.sendtime = sendtime;
		this.type = type;
		this.data = data;
		this.imageUrl = imageUrl;
		this.audiotime = audiotime;
		this.attach = attach;
		this.ext1 = ext1;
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

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public Long getSendtime() {
		return sendtime;
	}

	public String getSignature() {
		return signature;
	}

	public int getType() {
		return type;
	}

	public long getUserid() {
		return userid;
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

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSendtime(Long sendtime) {
		this.sendtime = sendtime;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	/**
	 * Uses this class's field names, so the output reads userid and imageUrl rather than the
	 * friend notify's userId and imageurl.
	 */
	@Override
	public String toString() {
		return "P2PChatMsg [userid=" + userid + ", name=" + name
				+ ", signature=" + signature + ", headicon=" + headicon
				+ ", sendtime=" + sendtime + ", type=" + type + ", data="
				+ data + ", imageUrl=" + imageUrl + ", audiotime=" + audiotime
				+ ", attach=" + attach + ", ext1=" + ext1 + "]";
	}
	
}
