/*
 * Holds a set-member-role reply's status, reason and role, all fixed by the constructor. For
 * example, (0, null, 2) prints as ImGroupSetRoleResp [status=0, reason=null, role=2].
 */
package com.fenberix.im.sdk.lib.model.group;

/**
 * Set member role reply.
 */
public class ImGroupSetRoleResp {

	private int status;
	private String reason;
	private int role;

	public ImGroupSetRoleResp(int status, String reason, int role) {
		this.status = status;
		this.reason = reason;
		this.role = role;
	}

	@Override
	public String toString() {
		return "ImGroupSetRoleResp [status=" + status + ", reason=" + reason + ", role=" + role + "]";
	}
}
