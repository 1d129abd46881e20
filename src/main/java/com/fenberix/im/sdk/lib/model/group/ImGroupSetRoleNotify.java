/*
 * Holds a role change as four ints, groupid, target_userid, oper_userid and role, all set by the
 * constructor and read back only through toString.
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Member role notification.
 */
public class ImGroupSetRoleNotify {

	private int groupid;
	private int target_userid;
	private int oper_userid;
	private int role;

	/**
	 * target_userid comes before oper_userid; both are ints, so a swapped call still compiles.
	 */
	public ImGroupSetRoleNotify(int groupid, int target_userid, int oper_userid, int role) {
		this.groupid = groupid;
		this.target_userid = target_userid;
		this.oper_userid = oper_userid;
		this.role = role;
	}

	@Override
	public String toString() {
		return "ImGroupSetRoleNotify [groupid=" + groupid + ", target_userid=" + target_userid
				+ ", oper_userid=" + oper_userid + ", role=" + role + "]";
	}
}
