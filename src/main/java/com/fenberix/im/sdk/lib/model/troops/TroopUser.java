/*
 * One troop member, filled through six setters with user id, nickname, icon URL, gag value, role
 * and ext1.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * One troop member.
 */
public class TroopUser {

	private long userId;
	private String nickname;
	private String iconUrl;
	/**
	 * gag and role are ints kept as given with no check and print 0 when unset; the string fields
	 * print null.
	 */
	private int gag;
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

	public void setGag(int gag) {
		this.gag = gag;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	@Override
	public String toString() {
		return "TroopUser [userId=" + userId + ", nickname=" + nickname + ", iconUrl=" + iconUrl
				+ ", gag=" + gag + ", role=" + role + ", ext1=" + ext1 + "]";
	}
}
