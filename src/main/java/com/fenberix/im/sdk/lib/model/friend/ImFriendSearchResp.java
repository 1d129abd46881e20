/*
 * Wraps the answer to a friend search: an int result, a message and a list of matching user
 * entries.
 */
package com.fenberix.im.sdk.lib.model.friend;

import java.util.List;

/**
 * 搜索好友详情---应答对象
 *
 */
public class ImFriendSearchResp {
	private int result;
	private String msg;
	/**
	 * Stored as a raw List, so element types are unchecked. The constructor and setter keep the
	 * caller's list itself, so later changes to that list show here.
	 */
	private List userInfoList;
	
	
	
	public ImFriendSearchResp(int result, String msg, List userInfoList) {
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
		return "ImFriendSearchResp [result=" + result + ", msg=" + msg
				+ ", userInfoList=" + userInfoList + "]";
	}


	

}
