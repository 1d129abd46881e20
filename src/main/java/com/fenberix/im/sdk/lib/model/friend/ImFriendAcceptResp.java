/*
 * Carries the reply to accepting a friend: the other user's id, an answer code and a greeting. The
 * constructor sets them once, and plain setters can change them without any checking.
 */
package com.fenberix.im.sdk.lib.model.friend;

/**
 * 接受好友---应答对象
 *
 */
public class ImFriendAcceptResp {
	
	
	private long userid;
	private int affirm;
	private String greet;
	
	
	public ImFriendAcceptResp(long userid, int affirm, String greet) {
		this.userid = userid;
		this.affirm = affirm;
		this.greet = greet;
	}

	
	public int getAffirm() {
		return affirm;
	}

	

	public String getGreet() {
		return greet;
	}


	public long getUserid() {
		return userid;
	}



	public void setAffirm(int affirm) {
		this.affirm = affirm;
	}





	public void setGreet(String greet) {
		this.greet = greet;
	}





	public void setUserid(long userid) {
		this.userid = userid;
	}

	/**
	 * Lists all three fields on one line for logging.
	 */
	public String toString() {
		return "ImFriendAcceptResp [userid=" + userid + ", affirm=" + affirm
				+ ", greet=" + greet + "]";
	}

	
	

}
