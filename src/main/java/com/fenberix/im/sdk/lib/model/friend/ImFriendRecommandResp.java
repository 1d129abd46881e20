/*
 * Wraps the answer to a friend recommendation request: an int result, a message and a list of user
 * entries.
 */
package com.fenberix.im.sdk.lib.model.friend;

import java.util.List;

/**
 * 好友推荐-----应答对象
 * 
 */
public class ImFriendRecommandResp {
	private int result;
	private String msg;
	/**
	 * The list is raw, so element types are unchecked and callers must cast each entry. The
	 * constructor and setter store the caller's list object itself rather than a copy.
	 */
	private List userInfoList;
	
	
	public ImFriendRecommandResp(int result, String msg, List userInfoList) {
		this.result = result;
		this.msg = msg;
		this.userInfoList = userInfoList;
	}


	public String getMsg() {
		return msg;
	}


	public int getResult() {
		return result;
	}


	public List getUserInfoList() {
		return userInfoList;
	}


	public void setMsg(String msg) {
		this.msg = msg;
	}


	public void setResult(int result) {
		this.result = result;
	}


	public void setUserInfoList(List userInfoList) {
		this.userInfoList = userInfoList;
	}


	@Override
	public String toString() {
		return "ImFriendRecommandResp [result=" + result + ", msg=" + msg
				+ ", userInfoList=" + userInfoList + "]";
	}


	

}
