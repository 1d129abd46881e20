/*
 * User info reply fixed at construction. The first constructor argument is friendid, ahead of
 * status and reason, so its argument order differs from the replies that start with status.
 */
package com.fenberix.im.sdk.lib.model.tool;

/**
 * Get user info reply.
 */
public class ImUserGetInfoResp {

	private long friendid;
	private int status;
	private String reason;
	private String nickname;
	private String iconurl;
	/**
	 * userlevel and viplevel are strings, stored and printed as passed; a null prints as null.
	 */
	private String userlevel;
	private String viplevel;

	public ImUserGetInfoResp(long friendid, int status, String reason, String nickname, String iconurl, String userlevel, String viplevel) {
		this.friendid = friendid;
		this.status = status;
		this.reason = reason;
		this.nickname = nickname;
		this.iconurl = iconurl;
		this.userlevel = userlevel;
		this.viplevel = viplevel;
	}

	@Override
	public String toString() {
		return "ImUserGetInfoResp [friendid=" + friendid + ", status=" + status
				+ ", reason=" + reason + ", nickname=" + nickname + ", iconurl=" + iconurl
				+ ", userlevel=" + userlevel + ", viplevel=" + viplevel + "]";
	}
}
