/*
 * Holds a group invitation notice, with grpid and userid, the peer's name and icon, the group's
 * icon and name, headindex and Jsonexpand, all set once by the constructor.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Group invitation notification.
 */
public class ImGroupInviteNotify {

	private long grpid;
	private long userid;
	private String peername;
	private String peerIconurl;
	private String inviteGroupicon;
	private String inviteGroupname;
	private long headindex;
	private String Jsonexpand;

	/**
	 * The eight arguments map onto the fields in declaration order; peername, peerIconurl,
	 * inviteGroupicon and inviteGroupname are adjacent Strings, so swapping them still compiles
	 * and only position decides which field each lands in.
	 */
	public ImGroupInviteNotify(long grpid, long userid, String peername, String peerIconurl, String inviteGroupicon, String inviteGroupname, long headindex, String Jsonexpand) {
		this.grpid = grpid;
		this.userid = userid;
		this.peername = peername;
		this.peerIconurl = peerIconurl;
		this.inviteGroupicon = inviteGroupicon;
		this.inviteGroupname = inviteGroupname;
		this.headindex = headindex;
		this.Jsonexpand = Jsonexpand;
	}

	@Override
	public String toString() {
		return "ImGroupInviteNotify [grpid=" + grpid + ", userid=" + userid
				+ ", peername=" + peername + ", peerIconurl=" + peerIconurl
				+ ", inviteGroupicon=" + inviteGroupicon + ", inviteGroupname=" + inviteGroupname
				+ ", headindex=" + headindex + ", Jsonexpand=" + Jsonexpand + "]";
	}
}
