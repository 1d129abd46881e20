/*
 * Wraps the friend list as a list of UserInfo; toString prints the list's own string form, or null
 * when constructed with null.
 */
package com.fenberix.im.sdk.lib.model.friend;

import java.util.List;
import com.fenberix.im.sdk.lib.model.tool.UserInfo;

/**
 * Friend list notification.
 */
public class ImFriendListNotify {

	private List<UserInfo> userInfos;

	public ImFriendListNotify(List<UserInfo> userInfos) {
		this.userInfos = userInfos;
	}

	@Override
	public String toString() {
		return "ImFriendListNotify [userInfos=" + userInfos + "]";
	}
}
