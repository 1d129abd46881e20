/*
 * One user entry built field by field through eleven setters, with no getters, and printed in full
 * by toString.
 */
package com.fenberix.im.sdk.lib.model.tool;

/**
 * One user of a friend list, blacklist or recommendation.
 */
public class UserInfo {

	private String nickname;
	private long userid;
	private String iconurl;
	/**
	 * online, shieldmsg and sex are plain ints stored without checks. Each reads 0 until its
	 * setter runs, so an entry built without setOnline prints online=0.
	 */
	private int online;
	private String userlevel;
	private String viplevel;
	private String ext;
	private int shieldmsg;
	private int sex;
	/**
	 * group and remark are free strings kept as given; if left unset they print as null.
	 */
	private String group;
	private String remark;

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public void setUserlevel(String userlevel) {
		this.userlevel = userlevel;
	}

	public void setViplevel(String viplevel) {
		this.viplevel = viplevel;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setShieldmsg(int shieldmsg) {
		this.shieldmsg = shieldmsg;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public String toString() {
		// Printing follows field declaration order, so it starts with nickname rather than userid.
		return "UserInfo [nickname=" + nickname + ", userid=" + userid + ", iconurl=" + iconurl
				+ ", online=" + online + ", userlevel=" + userlevel + ", viplevel=" + viplevel
				+ ", ext=" + ext + ", shieldmsg=" + shieldmsg + ", sex=" + sex + ", group=" + group
				+ ", remark=" + remark + "]";
	}
}
