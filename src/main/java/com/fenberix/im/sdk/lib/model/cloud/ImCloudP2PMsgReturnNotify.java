/*
 * Carries a batch of friend-chat messages returned for one friend, with the friend id, count,
 * index, time and message list. It has the same fields as the group version. The list is stored
 * and returned as the same reference, with no copy or null check.
 */
package com.fenberix.im.sdk.lib.model.cloud;

import java.util.List;

/**
 * 云端服务器返回好友聊天消息通知
 * 
 */
public class ImCloudP2PMsgReturnNotify {
	private String source; //消息来源
	private long id; //好友ID
	/**
	 * Set apart from chatMsg, so it need not equal chatMsg.size().
	 */
	private int count; //消息条数
    private long indexId; //全局索引
    private int ptime; //发送时间
    /**
     * Raw List: elements come back as Object, and casting one to the wrong type fails only at run
     * time.
     */
    private List chatMsg; //消息聊天实体
    
	public ImCloudP2PMsgReturnNotify() {
		super();
	}

	public ImCloudP2PMsgReturnNotify(String source, long id, int count,
			long indexId, int ptime, List chatMsg) {
		super();
		this.source = source;
		this.id = id;
		this.count = count;
		this.indexId = indexId;
		this.ptime = ptime;
		this.chatMsg = chatMsg;
	}

	public List getChatMsg() {
		return chatMsg;
	}

	public int getCount() {
		return count;
	}

	public long getId() {
		return id;
	}

	public long getIndexId() {
		return indexId;
	}

	public int getPtime() {
		return ptime;
	}

	public String getSource() {
		return source;
	}

	public void setChatMsg(List chatMsg) {
		this.chatMsg = chatMsg;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIndexId(long indexId) {
		this.indexId = indexId;
	}

	public void setPtime(int ptime) {
		this.ptime = ptime;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public String toString() {
		return "ImCloudP2PMsgReturnNotify [source=" + source + ", id=" + id
				+ ", count=" + count + ", indexId=" + indexId + ", ptime="
				+ ptime + ", chatMsg=" + chatMsg + "]";
	} 
}
