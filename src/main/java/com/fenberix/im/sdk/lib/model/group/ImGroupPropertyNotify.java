/*
 * Holds a group's properties, eleven values each filled by its own setter and read back only
 * through toString; groupid is a long and every other number an int.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Group properties notification.
 */
public class ImGroupPropertyNotify {

	private long groupid;
	private String name;
	private String icon;
	private String announcement;
	private int level;
	private int verify;
	private int number_limit;
	private int owner;
	private int msg_set;
	private int user_count;
	private int role;

	public void setGroupid(long groupid) {
		this.groupid = groupid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setVerify(int verify) {
		this.verify = verify;
	}

	/**
	 * Setter names keep the fields' underscores, as here and in setMsg_set and setUser_count.
	 */
	public void setNumber_limit(int number_limit) {
		this.number_limit = number_limit;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public void setMsg_set(int msg_set) {
		this.msg_set = msg_set;
	}

	public void setUser_count(int user_count) {
		this.user_count = user_count;
	}

	public void setRole(int role) {
		this.role = role;
	}

	@Override
	public String toString() {
		// Prints all eleven fields in declaration order; unset strings show as null and unset
		// numbers as 0.
		return "ImGroupPropertyNotify [groupid=" + groupid + ", name=" + name + ", icon=" + icon
				+ ", announcement=" + announcement + ", level=" + level + ", verify=" + verify
				+ ", number_limit=" + number_limit + ", owner=" + owner + ", msg_set=" + msg_set
				+ ", user_count=" + user_count + ", role=" + role + "]";
	}
}
