/*
 * Holds a join-group notice, with grpid, inviterid, the inviter's name and icon, reason,
 * groupName, headindex and Jsonexpand, all set by the constructor and printed by toString.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Join group notification.
 */
public class ImGroupJoinNotify {

	private long grpid;
	private long inviterid;
	private String invitername;
	private String inviterIconurl;
	private String reason;
	private String groupName;
	private long headindex;
	private String Jsonexpand;

	/**
	 * invitername, inviterIconurl, reason and groupName are adjacent String parameters, so the
	 * compiler cannot catch a swap and they must be passed in exactly this order.
	 */
	public ImGroupJoinNotify(long grpid, long inviterid, String invitername, String inviterIconurl, String reason, String groupName, long headindex, String Jsonexpand) {
		this.grpid = grpid;
		this.inviterid = inviterid;
		this.invitername = invitername;
		this.inviterIconurl = inviterIconurl;
		this.reason = reason;
		this.groupName = groupName;
		this.headindex = headindex;
		this.Jsonexpand = Jsonexpand;
	}

	@Override
	public String toString() {
		return "ImGroupJoinNotify [grpid=" + grpid + ", inviterid=" + inviterid
				+ ", invitername=" + invitername + ", inviterIconurl=" + inviterIconurl
				+ ", reason=" + reason + ", groupName=" + groupName + ", headindex=" + headindex
				+ ", Jsonexpand=" + Jsonexpand + "]";
	}
}
