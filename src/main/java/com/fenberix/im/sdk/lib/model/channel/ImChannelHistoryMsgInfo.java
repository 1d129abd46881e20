/*
 * Plain mutable holder for one channel history message, with the fields of ImChannelMsgNotify plus
 * index and ctime, filled by the full constructor or the setters and shown by toString.
 */
package com.fenberix.im.sdk.lib.model.channel;

public class ImChannelHistoryMsgInfo {
	
    /**
     * index and user_id are long, while channel, message_type and voiceDuration are int; the
     * no-argument constructor leaves every number at 0 and every string null.
     */
    private long index;
    /**
     * ctime is kept as a String, so no time parsing or format check happens here.
     */
    private String ctime;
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
    
	public ImChannelHistoryMsgInfo() {
		super();
	}

	/**
	 * Argument order must match the field list above; several String and int parameters sit side
	 * by side, so swapping, say, nickname and ext1 still compiles but stores the wrong values.
	 */
	public ImChannelHistoryMsgInfo(long index, String ctime, long user_id,
			String message_body, String nickname, String ext1, String ext2,
			int channel, String wildcard, int message_type, int voiceDuration,
			String attach) {
		super();
		this.index = index;
		this.ctime = ctime;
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

	public String getCtime() {
		return ctime;
	}

	public String getExt1() {
		return ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public long getIndex() {
		return index;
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
	 * Setters store values as given with no validation, so null strings and any numeric value are
	 * accepted.
	 */
	public void setAttach(String attach) {
		this.attach = attach;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public void setIndex(long index) {
		this.index = index;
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
		// Concatenates every field in declaration order, and null strings appear as the text null.
		return "ImChannelHistoryMsgInfo [index=" + index + ", ctime=" + ctime
				+ ", user_id=" + user_id + ", message_body=" + message_body
				+ ", nickname=" + nickname + ", ext1=" + ext1 + ", ext2="
				+ ext2 + ", channel=" + channel + ", wildcard=" + wildcard
				+ ", message_type=" + message_type + ", voiceDuration="
				+ voiceDuration + ", attach=" + attach + "]";
	}


}
