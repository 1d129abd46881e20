/*
 * Holds a group search reply, with status and reason, then groupid, max_user_num, groupname,
 * groupiconurl, online_num, level, creationTime and ext, all set by the constructor.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Group search reply.
 */
public class ImGroupSearchResp {

	private int status;
	private String reason;
	private long groupid;
	private int max_user_num;
	private String groupname;
	private String groupiconurl;
	private int online_num;
	private int level;
	private long creationTime;
	private String ext;

	/**
	 * Arguments map onto the fields in declaration order; groupid and creationTime are the only
	 * long parameters, the remaining numbers are ints, and toString prints all ten in the same
	 * order.
	 */
	public ImGroupSearchResp(int status, String reason, long groupid, int max_user_num, String groupname, String groupiconurl, int online_num, int level, long creationTime, String ext) {
		this.status = status;
		this.reason = reason;
		this.groupid = groupid;
		this.max_user_num = max_user_num;
		this.groupname = groupname;
		this.groupiconurl = groupiconurl;
		this.online_num = online_num;
		this.level = level;
		this.creationTime = creationTime;
		this.ext = ext;
	}

	@Override
	public String toString() {
		return "ImGroupSearchResp [status=" + status + ", reason=" + reason
				+ ", groupid=" + groupid + ", max_user_num=" + max_user_num
				+ ", groupname=" + groupname + ", groupiconurl=" + groupiconurl
				+ ", online_num=" + online_num + ", level=" + level + ", creationTime=" + creationTime
				+ ", ext=" + ext + "]";
	}
}
