/*
 * Carries a batch of group-chat messages returned for one group: the group id, a message count, an
 * index, a time and the list of message entities. Nothing here keeps count equal to the list's
 * size.
 */
package com.fenberix.im.sdk.lib.model.cloud;

import java.util.List;

/**
 * 服务器返回群组聊天消息通知
 *
 */
public class ImCloudGroupMsgReturnNotify {
	private String source; //消息来源
	private long id; //群ID
	private int count; //群消息条数
	private long indexId; //全局索引
	private int ptime; //发送时间
	/**
	 * Raw List, so elements come back as Object and need a cast. The constructor and setter keep
	 * the caller's reference without copying, so later changes to that list show through.
	 */
	private List groupChatMsg; //群组聊天实体
	
	public ImCloudGroupMsgReturnNotify() {
		super();
	}

	public ImCloudGroupMsgReturnNotify(String source, long id, int count,
			long indexId, int ptime, List groupChatMsg) {
		super();
		this.source = source;
		this.id = id;
		this.count = count;
		this.indexId = indexId;
		this.ptime = ptime;
		this.groupChatMsg = groupChatMsg;
	}

	public int getCount() {
		return count;
	}

	public List getGroupChatMsg() {
		return groupChatMsg;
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

	public void setCount(int count) {
		this.count = count;
	}

	public void setGroupChatMsg(List groupChatMsg) {
		this.groupChatMsg = groupChatMsg;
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
		// Printing the list calls toString on each element, so the output grows with the batch.
		return "ImCloudGroupMsgReturnNotify [source=" + source + ", id=" + id
				+ ", count=" + count + ", indexId=" + indexId + ", ptime="
				+ ptime + ", groupChatMsg=" + groupChatMsg + "]";
	}  	
}
