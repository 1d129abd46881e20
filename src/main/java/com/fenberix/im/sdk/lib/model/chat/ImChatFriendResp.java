/*
 * Carries a friend chat reply's twelve values, all set once by the constructor; there are no
 * getters or setters, so toString is the only way to read them back.
 */
package com.fenberix.im.sdk.lib.model.chat;

/**
 * Friend chat reply.
 */
public class ImChatFriendResp {

	private int result;
	private String msg;
	private int to;
	private long sendtime;
	private String name;
	private long userid;
	private String data;
	private String imageurl;
	private int audiotime;
	private String attach;
	private String ext1;
	private String expand;

	/**
	 * Each argument lands in the field of the same name in declaration order; string arguments may
	 * be null, and toString then prints them as null.
	 */
	public ImChatFriendResp(int result, String msg, int to, long sendtime, String name, long userid, String data, String imageurl, int audiotime, String attach, String ext1, String expand) {
		this.result = result;
		this.msg = msg;
		this.to = to;
		this.sendtime = sendtime;
		this.name = name;
		this.userid = userid;
		this.data = data;
		this.imageurl = imageurl;
		this.audiotime = audiotime;
		this.attach = attach;
		this.ext1 = ext1;
		this.expand = expand;
	}

	@Override
	public String toString() {
		// Lists the fields in declaration order, e.g. result=0, msg=null, to=0 and so on through
		// expand.
		return "ImChatFriendResp [result=" + result + ", msg=" + msg + ", to=" + to
				+ ", sendtime=" + sendtime + ", name=" + name + ", userid=" + userid
				+ ", data=" + data + ", imageurl=" + imageurl + ", audiotime=" + audiotime
				+ ", attach=" + attach + ", ext1=" + ext1 + ", expand=" + expand + "]";
	}
}
