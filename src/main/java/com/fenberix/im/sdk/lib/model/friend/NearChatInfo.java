/*
 * Holds the profile shown for a recent contact: nickname, user id, icon url, online state, user
 * and vip levels, an extra string, shieldmsg, sex, group, remark and a times count. The class only
 * stores values: each getter returns its field and each setter overwrites it, with no range check
 * on the int values. ImRecentContactList keeps one of these beside each chat message.
 */
package com.fenberix.im.sdk.lib.model.friend;

/**
 * 最近的访客信息
 * 
 */
public class NearChatInfo {
	private String nickname;
	private long userid;
	private String iconurl;
	private int online;
	private String userlevel;
	private String viplevel;
	private String ext;
	private int shieldmsg;
	private int sex;
	private String group;
	private String remark; 
	private int times;
	
	

	/**
	 * Leaves every int at 0 and every string null, so online, sex, shieldmsg and times read as 0
	 * until set.
	 */
	public NearChatInfo() {
	}

	
	/**
	 * Several neighbouring parameters share a type, such as userlevel, viplevel and ext, shieldmsg
	 * and sex, or group and remark. Swapped values among them compile silently, so callers must
	 * follow the declared order.
	 */
	public NearChatInfo(String nickname, long userid, String iconurl,
			int online, String userlevel, String viplevel, String ext,
			int shieldmsg, int sex, String group, String remark, int times) {
		this.nickname = nickname;
		this.userid = userid;
		this.iconurl = iconurl;
		this.online = online;
		this.userlevel = userlevel;
		this.viplevel = viplevel;
		this.ext = ext;
		this.shieldmsg = shieldmsg;
		this.sex = sex;
		this.group = group;
		this.remark = remark;
		this.times = times;
	}

	public String getExt() {
		return ext;
	}

	public String getGroup() {
		return group;
	}

	public String getIconurl() {
		return iconurl;
	}

	public String getNickname() {
		return nickname;
	}

	public int getOnline() {
		return online;
	}

	public String getRemark() {
		return remark;
	}

	public int getSex() {
		return sex;
	}

	public int getShieldmsg() {
		return shieldmsg;
	}

	public int getTimes() {
		return times;
	}

	public long getUserid() {
		return userid;
	}

	public String getUserlevel() {
		return userlevel;
	}

	public String getViplevel() {
		return viplevel;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setShieldmsg(int shieldmsg) {
		this.shieldmsg = shieldmsg;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public void setUserlevel(String userlevel) {
		this.userlevel = userlevel;
	}

	public void setViplevel(String viplevel) {
		this.viplevel = viplevel;
	}

	/**
	 * Lists all twelve fields on one line in declaration order.
	 */
	@Override
	public String toString() {
		return "NearChatInfo [nickname=" + nickname + ", userid=" + userid
				+ ", iconurl=" + iconurl + ", online=" + online
				+ ", userlevel=" + userlevel + ", viplevel=" + viplevel
				+ ", ext=" + ext + ", shieldmsg=" + shieldmsg + ", sex=" + sex
				+ ", group=" + group + ", remark=" + remark + ", times="
				+ times + "]";
	}

	

}
