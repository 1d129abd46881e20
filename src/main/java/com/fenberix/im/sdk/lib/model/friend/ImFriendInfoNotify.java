/*
 * Holds a notice that a friend's profile changed: the user id, nickname, icon url, user level, vip
 * level and an extra string. Levels are kept as strings, so no parsing or range check happens
 * here. Instances are either created empty and filled by setters, or fully populated by the
 * six-argument constructor.
 */
package com.fenberix.im.sdk.lib.model.friend;

/**
 * 更新好友信息 通知
 * 
 */
public class ImFriendInfoNotify {

	private long userid;
	private String nickname;
	private String iconurl;
	private String userlevel;
	private String viplevel;
	private String ext;
	
	
	/**
	 * Leaves userid at 0 and every string null until the setters are called.
	 */
	public ImFriendInfoNotify() {
	}
	
	

	public ImFriendInfoNotify(long userid, String nickname, String iconurl,
			String userlevel, String viplevel, String ext) {
		this.userid = userid;
		this.nickname = nickname;
		this.iconurl = iconurl;
		this.userlevel = userlevel;
		this.viplevel = viplevel;
		this.ext = ext;
	}



	public String getExt() {
		return ext;
	}

	public String getIconurl() {
		return iconurl;
	}

	public String getNickname() {
		return nickname;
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

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	@Override
	public String toString() {
		return "ImFriendInfoNotify [userid=" + userid + ", nickname="
				+ nickname + ", iconurl=" + iconurl + ", userlevel="
				+ userlevel + ", viplevel=" + viplevel + ", ext=" + ext + "]";
	}

	


}
