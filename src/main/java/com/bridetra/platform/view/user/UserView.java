package com.bridetra.platform.view.user;

import com.bridetra.game.helper.ex.uservice.DKUserService;

/**
 * What the user centre hands its prize-card list: the helper app's version and download URL,
 * its bound helper service, and the mark that the user was sent to log in.
 */
public class UserView {

	/**
	 * Static, so shared by every instance and kept across screens; null until assigned.
	 */
	public static String helperVersion;
	public static String helperDownloadUrl;

	/**
	 * False until the user is sent to log in.
	 */
	public boolean loginRequested;
	private DKUserService userService;

	public UserView(DKUserService userService) {
		this.userService = userService;
	}

	public DKUserService getUserService() {
		return userService;
	}
}
