/*
 * Plain mutable holder for the reply to a sent channel message, pairing a result code and msg with
 * the message's content fields such as type, text, url, voice duration, expand, shield and
 * channel.
 */
package com.fenberix.im.sdk.lib.model.channel;

public class ImChannelSendMsgResp {

	/**
	 * All five numeric fields are ints; the no-argument constructor leaves them at 0 and the five
	 * Strings null.
	 */
	private int result;
	private String msg;
	private int type;
	/**
	 * wildCard here is a single String, unlike the List held by ImChannelModifyResp.
	 */
	private String wildCard;
	private String textMsg;
	private String url;
	private int voiceDurationTime;
	private String expand;
	private int shield;
	private int channel;

	public ImChannelSendMsgResp() {
		super();
	}

	/**
	 * Argument order follows the field order; wildCard, textMsg and url are adjacent Strings, so a
	 * swapped call compiles but stores values in the wrong fields.
	 */
	public ImChannelSendMsgResp(int result, String msg, int type,
			String wildCard, String textMsg, String url, int voiceDurationTime,
			String expand, int shield, int channel) {
		super();
		this.result = result;
		this.msg = msg;
		this.type = type;
		this.wildCard = wildCard;
		this.textMsg = textMsg;
		this.url = url;
		this.voiceDurationTime = voiceDurationTime;
		this.expand = expand;
		this.shield = shield;
		this.channel = channel;
	}

	public int getChannel() {
		return channel;
	}

	public String getExpand() {
		return expand;
	}

	public String getMsg() {
		return msg;
	}

	public int getResult() {
		return result;
	}

	public int getShield() {
		return shield;
	}

	public String getTextMsg() {
		return textMsg;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public int getVoiceDurationTime() {
		return voiceDurationTime;
	}

	public String getWildCard() {
		return wildCard;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setExpand(String expand) {
		this.expand = expand;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Setters take whatever value is given, with no range or null checks.
	 */
	public void setResult(int result) {
		this.result = result;
	}

	public void setShield(int shield) {
		this.shield = shield;
	}

	public void setTextMsg(String textMsg) {
		this.textMsg = textMsg;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVoiceDurationTime(int voiceDurationTime) {
		this.voiceDurationTime = voiceDurationTime;
	}

	public void setWildCard(String wildCard) {
		this.wildCard = wildCard;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order, with null strings shown as null.
		return "ImChannelSendMsgResp [result=" + result + ", msg=" + msg
				+ ", type=" + type + ", wildCard=" + wildCard + ", textMsg="
				+ textMsg + ", url=" + url + ", voiceDurationTime="
				+ voiceDurationTime + ", expand=" + expand + ", shield="
				+ shield + ", channel=" + channel + "]";
	}

	
}
