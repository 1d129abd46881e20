/*
 * One mic queue entry filled through setters with user id, role and nickname; when unset it prints
 * userId=0, role=0, nickname=null.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * One entry of the mic queue.
 */
public class WheatInfo {

	private long userId;
	private int role;
	private String nickname;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	@Override
	public String toString() {
		return "WheatInfo [userId=" + userId + ", role=" + role + ", nickname=" + nickname + "]";
	}
}
