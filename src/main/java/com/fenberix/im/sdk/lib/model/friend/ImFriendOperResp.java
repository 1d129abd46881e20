/*
 * Holds a friend operation reply, its status and reason, the source and target user ids, and type
 * and subtype, all set by the constructor.
 */
package com.fenberix.im.sdk.lib.model.friend;

/**
 * Friend operation reply.
 */
public class ImFriendOperResp {

	private int status;
	private String reason;
	private long sourceuserid;
	private long targetuserid;
	private int type;
	private int subtype;

	public ImFriendOperResp(int status, String reason, long sourceuserid, long targetuserid, int type, int subtype) {
		this.status = status;
		this.reason = reason;
		this.sourceuserid = sourceuserid;
		this.targetuserid = targetuserid;
		this.type = type;
		this.subtype = subtype;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order; with no getters, this is the only way out of
		// the object.
		return "ImFriendOperResp [status=" + status + ", reason=" + reason
				+ ", sourceuserid=" + sourceuserid + ", targetuserid=" + targetuserid
				+ ", type=" + type + ", subtype=" + subtype + "]";
	}
}
