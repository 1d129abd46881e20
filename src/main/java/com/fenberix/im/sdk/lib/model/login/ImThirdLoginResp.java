/*
 * Third-party login reply fixed at construction, holding the result, the message, yunvaid and the
 * user's nickname, icon URL, level and vip.
 */
package com.fenberix.im.sdk.lib.model.login;

/**
 * Third-party login reply.
 */
public class ImThirdLoginResp {

	private int result;
	private String msg;
	private long yunvaid;
	private String nickname;
	private String iconUrl;
	/**
	 * level and vip are strings rather than numbers, so they are stored and printed exactly as the
	 * caller passed them, null included.
	 */
	private String level;
	private String vip;

	public ImThirdLoginResp(int result, String msg, long yunvaid, String nickname, String iconUrl, String level, String vip) {
		this.result = result;
		this.msg = msg;
		this.yunvaid = yunvaid;
		this.nickname = nickname;
		this.iconUrl = iconUrl;
		this.level = level;
		this.vip = vip;
	}

	@Override
	public String toString() {
		return "ImThirdLoginResp [result=" + result + ", msg=" + msg + ", yunvaid=" + yunvaid
				+ ", nickname=" + nickname + ", iconUrl=" + iconUrl + ", level=" + level
				+ ", vip=" + vip + "]";
	}
}
