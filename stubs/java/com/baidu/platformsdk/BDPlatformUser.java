/*
 * Stand-in for the account SDK's user (that SDK is not in this repository): the user's type,
 * whether it is a guest, and the Baidu session ticket (BDUSS), which a guest does not have.
 */
package com.baidu.platformsdk;

public class BDPlatformUser {

	public enum UserType {
		Baidu, _91, Bridetra
	}

	private final UserType userType;
	private final boolean guest;
	private final String session;

	public BDPlatformUser(UserType userType, boolean guest, String session) {
		this.userType = userType;
		this.guest = guest;
		this.session = session;
	}

	public UserType getUserType() {
		return userType;
	}

	public boolean isGuest() {
		return guest;
	}

	public String getBaiduBDUSS() {
		return guest ? null : session;
	}
}
