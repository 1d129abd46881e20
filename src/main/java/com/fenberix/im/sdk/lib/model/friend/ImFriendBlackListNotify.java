/*
 * Wraps a list of UserInfo; the constructor keeps the caller's list reference rather than a copy,
 * so later changes to that list show in toString.
 */
package com.fenberix.im.sdk.lib.model.friend;

import java.util.List;
import com.fenberix.im.sdk.lib.model.tool.UserInfo;

/**
 * Blacklist notification.
 */
public class ImFriendBlackListNotify {

	private List<UserInfo> userInfos;

	public ImFriendBlackListNotify(List<UserInfo> userInfos) {
		this.userInfos = userInfos;
	}

	@Override
	public String toString() {
		return "ImFriendBlackListNotify [userInfos=" + userInfos + "]";
	}
}
