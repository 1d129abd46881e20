/*
 * Plain mutable holder for one incoming channel message notification; its fields match
 * ImChannelHistoryMsgInfo except that it has no index or ctime.
 */
package com.fenberix.im.sdk.lib.model.channel;

public class ImChannelMsgNotify {

    /**
     * user_id is a long; channel, message_type and voiceDuration are ints that default to 0 under
     * the no-argument constructor, and the strings default to null.
     */
    private long user_id;
    private String message_body;
    private String nickname;
    private String ext1;
    private String ext2;
    private int channel;
    private String wildcard;
    private int message_type;
    private int voiceDuration;
    private String attach;
    
	public ImChannelMsgNotify() {
		super();
	}

	/**
	 * Parameters follow field order: four Strings run together from message_body to ext2, and
	 * message_type and voiceDuration are adjacent ints, so swapping arguments of the same type
	 * compiles but stores wrong values.
	 */
	public ImChannelMsgNotify(long user_id, String message_body,
			String nickname, String ext1, String ext2, int channel,
			String wildcard, int message_type, int voiceDuration, String attach) {
		super();
		this.user_id = user_id;
		this.message_body = message_body;
		this.nickname = nickname;
		this.ext1 = ext1;
		this.ext2 = ext2;
		this.channel = channel;
		this.wildcard = wildcard;
		this.message_type = message_type;
		this.voiceDuration = voiceDuration;
		this.attach = attach;
	}

	public String getAttach() {
		return attach;
	}

	public int getChannel() {
		return channel;
	}

	public String getExt1() {
		return ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public String getMessage_body() {
		return message_body;
	}

	public int getMessage_type() {
		return message_type;
	}

	public String getNickname() {
		return nickname;
	}

	public long getUser_id() {
		return user_id;
	}

	public int getVoiceDuration() {
		return voiceDuration;
	}

	public String getWildcard() {
		return wildcard;
	}

	/**
	 * Setters accept any value, null included, and do no checks.
	 */
	public void setAttach(String attach) {
		this.attach = attach;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public void setMessage_body(String message_body) {
		this.message_body = message_body;
	}

	public void setMessage_type(int message_type) {
		this.message_type = message_type;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public void setVoiceDuration(int voiceDuration) {
		this.voiceDuration = voiceDuration;
	}

	public void setWildcard(String wildcard) {
		this.wildcard = wildcard;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order, and unset strings print as null.
		return "ImChannelMsgNotify [user_id=" + user_id + ", message_body="
				+ message_body + ", nickname=" + nickname + ", ext1=" + ext1
				+ ", ext2=" + ext2 + ", channel=" + channel + ", wildcard="
				+ wildcard + ", message_type=" + message_type
				+ ", voiceDuration=" + voiceDuration + ", attach=" + attach
				+ "]";
	}
    

}
