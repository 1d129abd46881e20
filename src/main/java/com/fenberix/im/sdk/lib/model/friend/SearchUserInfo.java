package com.fenberix.im.sdk.lib.model.friend;

/**
 * This class has two different ids: fenberixId is a long and userId is a string; they are separate
 * values and neither is derived from the other.
 */
public class SearchUserInfo {

	private long fenberixId;
	
	private String userId;
	
	private String nickName;
	
	private String iconUrl;
	
	private String level;
	
	private String vip;
	
	/**
	 * The capital-E field Ext is still read by getExt and written by setExt; rename them together.
	 */
	private String Ext;
	

	public SearchUserInfo(){
		
	}
	
	/**
	 * userId comes second as a String, while fenberixId comes first as a long; a numeric id passed in
	 * the wrong place fails to compile, but swapping the neighbouring strings does not.
	 */
	public SearchUserInfo(long fenberixId, String userId, String nickName,
			String iconUrl, String level, String vip, String ext) {
		this.fenberixId = fenberixId;
		this.userId = userId;
		this.nickName = nickName;
		this.iconUrl = iconUrl;
		this.level = level;
		this.vip = vip;
		this.Ext = ext;
	}

	public String getExt() {
		return Ext;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getLevel() {
		return level;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserId() {
		return userId;
	}

	public String getVip() {
		return vip;
	}

	public long getFenberixId() {
		return fenberixId;
	}

	public void setExt(String ext) {
		Ext = ext;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setFenberixId(long fenberixId) {
		this.fenberixId = fenberixId;
	}

	@Override
	public String toString() {
		return "SearchUserInfo [fenberixId=" + fenberixId + ", userId=" + userId
				+ ", nickName=" + nickName + ", iconUrl=" + iconUrl
				+ ", level=" + level + ", vip=" + vip + ", Ext=" + Ext + "]";
	}

	
	
}
