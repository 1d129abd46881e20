package com.bridetra.platform.model;

/**
 * The float window's config from the platform server (a JSON object with these field names).
 * hint 1 shows the hint dot; adAction "2" opens adUrl in the container, "3" launches or
 * downloads the game; bubbleType "1" or "2" shows the promo bubble.
 */
public class FloatWindowInfo {

	private String token;
	/**
	 * int fields read 0 when missing from the JSON, and string fields read null.
	 */
	private int hint;
	private int actionCode;
	private String packageName;
	/**
	 * This is compared as text with equals on a constant, so null or any unknown value matches no
	 * action.
	 */
	private String adAction;
	private String adUrl;
	private String downloadUrl;
	/**
	 * Only "1" and "2" show the bubble. Null, an empty string and any other value show none.
	 */
	private String bubbleType;
	private String bubbleText;
	private String bubbleButtonText;
	private int hintCount;
	private String gameName;
	private String gameIcon;
	private String gameVersion;
	private String gameExtra;

	public String getToken() {
		return token;
	}

	public int getHint() {
		return hint;
	}

	public int getActionCode() {
		return actionCode;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAdAction() {
		return adAction;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getBubbleType() {
		return bubbleType;
	}

	public String getBubbleText() {
		return bubbleText;
	}

	public String getBubbleButtonText() {
		return bubbleButtonText;
	}

	public int getHintCount() {
		return hintCount;
	}

	public String getGameName() {
		return gameName;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public String getGameVersion() {
		return gameVersion;
	}

	public String getGameExtra() {
		return gameExtra;
	}
}
