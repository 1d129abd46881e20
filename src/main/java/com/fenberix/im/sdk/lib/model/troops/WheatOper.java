/*
 * Mic operation record filled through setters: an op value and the operator's id, role and
 * nickname, followed by the target's id and nickname.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * The mic operation behind a mic list notification: operator, then target.
 */
public class WheatOper {

	/**
	 * Fields with the op_ prefix describe the operator; userId and nickname without it describe
	 * the target. toString prints the operator fields first.
	 */
	private int op;
	private long op_userId;
	private int op_role;
	private String op_nickname;
	private long userId;
	private String nickname;

	public void setOp(int op) {
		this.op = op;
	}

	public void setOp_userId(long op_userId) {
		this.op_userId = op_userId;
	}

	public void setOp_role(int op_role) {
		this.op_role = op_role;
	}

	public void setOp_nickname(String op_nickname) {
		this.op_nickname = op_nickname;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	@Override
	public String toString() {
		return "WheatOper [op=" + op + ", op_userId=" + op_userId + ", op_role=" + op_role
				+ ", op_nickname=" + op_nickname + ", userId=" + userId + ", nickname=" + nickname + "]";
	}
}
