/*
 * Carries one group member's changed profile as passed to the eight-argument constructor. No
 * setter can alter it afterwards, and toString prints every field in declaration order.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Group member modified notification.
 */
public class ImGroupUserModNotify {

	private long grpid;
	private long userid;
	private String nickname;
	private String iconUrl;
	private String alias;
	private int role;
	private int level;
	private String ext;

	public ImGroupUserModNotify(long grpid, long userid, String nickname, String iconUrl, String alias, int role, int level, String ext) {
		this.grpid = grpid;
		this.userid = userid;
		this.nickname = nickname;
		this.iconUrl = iconUrl;
		this.alias = alias;
		this.role = role;
		this.level = level;
		this.ext = ext;
	}

	@Override
	public String toString() {
		// A null string field appears as the word null, so an unset alias shows alias=null rather
		// than alias= with nothing after it.
		return "ImGroupUserModNotify [grpid=" + grpid + ", userid=" + userid
				+ ", nickname=" + nickname + ", iconUrl=" + iconUrl + ", alias=" + alias
				+ ", role=" + role + ", level=" + level + ", ext=" + ext + "]";
	}
}
