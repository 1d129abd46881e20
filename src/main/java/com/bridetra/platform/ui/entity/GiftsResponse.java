package com.bridetra.platform.ui.entity;

import com.bridetra.platform.protocol.ResponseBase;

import java.util.ArrayList;

/**
 * The gifts page. As the gifts screen reads it: gameName is the helper app's download URL,
 * userName the banner text, installText the rows' install button, helperKey the helper's version
 * and sessionId the session the helper is opened with.
 */
public class GiftsResponse extends ResponseBase {

	private ArrayList<Gift> gifts;
	/**
	 * Read each field by the use listed in the class comment, not by its name. A missing field
	 * stays null.
	 */
	private String gameName;
	private String userName;
	private String installText;
	private String sessionId;
	private String helperKey;

	public ArrayList<Gift> getGifts() {
		return gifts;
	}

	public String getGameName() {
		return gameName;
	}

	public String getUserName() {
		return userName;
	}

	public String getInstallText() {
		return installText;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getHelperKey() {
		return helperKey;
	}
}
