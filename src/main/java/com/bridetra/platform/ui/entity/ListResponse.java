package com.bridetra.platform.ui.entity;

import com.bridetra.platform.protocol.ResponseBase;

import java.util.ArrayList;

/**
 * One page of the message centre: the messages after the requested id, the id to ask after
 * next, whether unread messages are marked, and the helper app's download URL and version.
 */
public class ListResponse extends ResponseBase {

	/**
	 * lastId is sent back as the id to ask after for the next page. With hint false, unread
	 * messages are not marked.
	 */
	private String lastId;
	private boolean hint;
	private String appUrl;
	private String appVersion;
	private ArrayList<RewardEntity> messages;

	public String getLastMessageId() {
		return lastId;
	}

	public boolean getHint() {
		return hint;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public ArrayList<RewardEntity> getMessages() {
		return messages;
	}
}
