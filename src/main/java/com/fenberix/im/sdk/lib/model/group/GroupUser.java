/*
 * Describes one group member with ten values, each set by its own setter; GroupUserListNotify
 * holds a list of these.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * One group member.
 */
public class GroupUser {

	/**
	 * userId is a long while every other number here is an int.
	 */
	private long userId;
	private String nickName;
	private String iconUrl;
	private int sex;
	private String alias;
	private int role;
	private int level;
	private int grade;
	private int last_online;
	private int online;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	/**
	 * The setter keeps the field's underscore in its name.
	 */
	public void setLast_online(int last_online) {
		this.last_online = last_online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	@Override
	public String toString() {
		// Unset strings print as null and unset numbers as 0, in declaration order.
		return "GroupUser [userId=" + userId + ", nickName=" + nickName + ", iconUrl=" + iconUrl
				+ ", sex=" + sex + ", alias=" + alias + ", role=" + role + ", level=" + level
				+ ", grade=" + grade + ", last_online=" + last_online + ", online=" + online + "]";
	}
}
