/*
 * Holds a join-group reply, with status and reason, grpid and inviterid, Jointype, and the
 * inviteGroupicon, inviteGroupname and inviteMsg strings, all set by the constructor.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Join group reply.
 */
public class ImGroupJoinResp {

	private int status;
	private String reason;
	private long grpid;
	private long inviterid;
	private int Jointype;
	private String inviteGroupicon;
	private String inviteGroupname;
	private String inviteMsg;

	public ImGroupJoinResp(int status, String reason, long grpid, long inviterid, int Jointype, String inviteGroupicon, String inviteGroupname, String inviteMsg) {
		this.status = status;
		this.reason = reason;
		this.grpid = grpid;
		this.inviterid = inviterid;
		this.Jointype = Jointype;
		this.inviteGroupicon = inviteGroupicon;
		this.inviteGroupname = inviteGroupname;
		this.inviteMsg = inviteMsg;
	}

	@Override
	public String toString() {
		// Prints the eight fields in declaration order, e.g. status=0, reason=null, grpid=3,
		// inviterid=9, Jointype=1, then the three strings.
		return "ImGroupJoinResp [status=" + status + ", reason=" + reason + ", grpid=" + grpid
				+ ", inviterid=" + inviterid + ", Jointype=" + Jointype
				+ ", inviteGroupicon=" + inviteGroupicon + ", inviteGroupname=" + inviteGroupname
				+ ", inviteMsg=" + inviteMsg + "]";
	}
}
