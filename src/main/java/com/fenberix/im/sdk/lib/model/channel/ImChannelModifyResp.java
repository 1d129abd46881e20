/*
 * Plain mutable holder for a modify response: an int result, a message and a raw List that is
 * stored by reference.
 */
package com.fenberix.im.sdk.lib.model.channel;

import java.util.List;

public class ImChannelModifyResp {
	
	private int result;
	private String msg;
	private List wildCard;
	
	/**
	 * With this constructor, result is 0 and msg and wildCard are null until set, so readers of
	 * getWildCard must allow for null.
	 */
	public ImChannelModifyResp() {
		super();
	}
	
	public ImChannelModifyResp(int result, String msg, List wildCard) {
		super();
		this.result = result;
		this.msg = msg;
		this.wildCard = wildCard;
	}
	public String getMsg() {
		return msg;
	}
	public int getResult() {
		return result;
	}
	public List getWildCard() {
		return wildCard;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public void setWildCard(List wildCard) {
		this.wildCard = wildCard;
	}
	@Override
	public String toString() {
		return "ImChannelModifyResp [result=" + result + ", msg=" + msg
				+ ", wildCard=" + wildCard + "]";
	}
}
