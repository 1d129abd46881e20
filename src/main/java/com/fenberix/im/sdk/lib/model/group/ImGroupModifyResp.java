/*
 * Holds a modify-group reply, with status and reason, groupid, the grouppath, groupname and
 * grouptip strings, three more ints and ext, all set once by the constructor.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Modify group reply.
 */
public class ImGroupModifyResp {

	private int status;
	private String reason;
	private long groupid;
	private String grouppath;
	private String groupname;
	private String grouptip;
	private int needvertify;
	private int refusemsg;
	private int shieldmsg;
	private String ext;

	/**
	 * Ten arguments in declaration order; grouppath, groupname and grouptip are adjacent Strings,
	 * and needvertify, refusemsg and shieldmsg adjacent ints, so a swap within either run compiles
	 * unnoticed.
	 */
	public ImGroupModifyResp(int status, String reason, long groupid, String grouppath, String groupname, String grouptip, int needvertify, int refusemsg, int shieldmsg, String ext) {
		this.status = status;
		this.reason = reason;
		this.groupid = groupid;
		this.grouppath = grouppath;
		this.groupname = groupname;
		this.grouptip = grouptip;
		this.needvertify = needvertify;
		this.refusemsg = refusemsg;
		this.shieldmsg = shieldmsg;
		this.ext = ext;
	}

	@Override
	public String toString() {
		return "ImGroupModifyResp [status=" + status + ", reason=" + reason
				+ ", groupid=" + groupid + ", grouppath=" + grouppath + ", groupname=" + groupname
				+ ", grouptip=" + grouptip + ", needvertify=" + needvertify
				+ ", refusemsg=" + refusemsg + ", shieldmsg=" + shieldmsg + ", ext=" + ext + "]";
	}
}
