/*
 * Carries the reply to a delete-friend request: an int result, a message, the deleted friend's id
 * and an int act value. All are fixed at construction and can be replaced by setters.
 */
package com.fenberix.im.sdk.lib.model.friend;

/**
 * 删除好友， 应答对象
 * 
 */
public class ImFriendDelResp {
	private int result ;
	private String msg ;
	private long del_friend_id ;
	private int act ;
	
	
	
	public ImFriendDelResp(int result, String msg, long del_friend_id, int act) {
		this.result = result;
		this.msg = msg;
		this.del_friend_id = del_friend_id;
		this.act = act;
	}

	
	
	public int getAct() {
		return act;
	}



	public long getDel_friend_id() {
		return del_friend_id;
	}



	public String getMsg() {
		return msg;
	}



	public int getResult() {
		return result;
	}



	public void setAct(int act) {
		this.act = act;
	}



	public void setDel_friend_id(long del_friend_id) {
		this.del_friend_id = del_friend_id;
	}



	public void setMsg(String msg) {
		this.msg = msg;
	}



	public void setResult(int result) {
		this.result = result;
	}



	/**
	 * Appends the fields with a StringBuilder in declaration order. For result 0, msg ok,
	 * del_friend_id 42 and act 1 it gives
	 * ImFriendDelResp:[result=0,msg=ok,del_friend_id=42,act=1]. A null msg appends the word null.
	 */
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append("ImFriendDelResp:[");
		builder.append("result=");
		builder.append(result);
		builder.append(",msg=");
		builder.append(msg);
		builder.append(",del_friend_id=");
		builder.append(del_friend_id);
		builder.append(",act=");
		builder.append(act);
		builder.append("]");
		
		return builder.toString();
	}
	

}
