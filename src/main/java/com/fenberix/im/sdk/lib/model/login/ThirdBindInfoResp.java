/*
 * Third-party bind info reply assembled field by field through setters, carrying result, message,
 * yunvaid, nickname, icon URL, level, vip and ext.
 */
package com.fenberix.im.sdk.lib.model.login;

/**
 * Third-party bind info reply.
 */
public class ThirdBindInfoResp {

	private int result;
	private String msg;
	private long yunvaid;
	private String nickname;
	private String iconUrl;
	private String level;
	private String vip;
	/**
	 * Each setter is independent and none checks its input. Any field never set keeps its default:
	 * 0 for result and yunvaid, and null for the strings.
	 */
	private String ext;

	public void setResult(int result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setYunvaid(long yunvaid) {
		this.yunvaid = yunvaid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	@Override
	public String toString() {
		return "ThirdBindInfoResp [result=" + result + ", msg=" + msg + ", yunvaid=" + yunvaid
				+ ", nickname=" + nickname + ", iconUrl=" + iconUrl + ", level=" + level
				+ ", vip=" + vip + ", ext=" + ext + "]";
	}
}
