/*
 * Member login notice filled through setters with user id, nickname, icon URL, role and ext1.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Member login notification.
 */
public class TroopUserLoginNotify {

	private long userId;
	private String nickname;
	private String iconUrl;
	/**
	 * role is an int stored as given. Like userId it reads 0 until set, while unset strings print
	 * null.
	 */
	private int role;
	private String ext1;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	@Override
	public String toString() {
		return "TroopUserLoginNotify [userId=" + userId + ", nickname=" + nickname
				+ ", iconUrl=" + iconUrl + ", role=" + role + ", ext1=" + ext1 + "]";
	}
}
