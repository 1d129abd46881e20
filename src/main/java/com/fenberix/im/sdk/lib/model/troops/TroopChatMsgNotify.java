/*
 * Troop chat message notice filled by six setters: type, sender id and nickname, text, times and
 * ext1.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Troop chat message notification.
 */
public class TroopChatMsgNotify {

	private int type;
	private long userId;
	private String nickname;
	private String text;
	/**
	 * times and type are ints stored without checks and print as 0 when unset. Unset text,
	 * nickname or ext1 print as null.
	 */
	private int times;
	private String ext1;

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	@Override
	public String toString() {
		return "TroopChatMsgNotify [type=" + type + ", userId=" + userId
				+ ", nickname=" + nickname + ", text=" + text + ", times=" + times + ", ext1=" + ext1 + "]";
	}
}
