package com.bridetra.platform.bean;

/**
 * A platform notice; its title, time and text are HTML.
 */
public class NoticeItem {

	private String title;
	private String time;
	private String text;

	/**
	 * Each getter returns null if the field was never filled.
	 */
	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getText() {
		return text;
	}
}
