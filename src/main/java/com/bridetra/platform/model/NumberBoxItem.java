package com.bridetra.platform.model;

/**
 * A gift code of the number box: its game, end time, code, value, content and the game's logo.
 */
public class NumberBoxItem {

	/**
	 * Every value, endTime and value included, is kept as a string. Nothing is parsed or checked
	 * here, and absent fields read null.
	 */
	private String title;
	private String endTime;
	private String number;
	private String value;
	private String content;
	private String logoUrl;

	public String getTitle() {
		return title;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getNumber() {
		return number;
	}

	public String getValue() {
		return value;
	}

	public String getContent() {
		return content;
	}

	public String getLogoUrl() {
		return logoUrl;
	}
}
