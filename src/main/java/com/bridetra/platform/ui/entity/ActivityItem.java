package com.bridetra.platform.ui.entity;

/**
 * One activity of the activities list. status "1": the activity is running (it can be joined
 * through the helper app); content is HTML.
 */
public class ActivityItem {

	/**
	 * status is a string: compare it with "1", not as a number. Any field the page lacks stays
	 * null.
	 */
	private String id;
	private String status;
	private String imageUrl;
	private String content;
	private String title;

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}
}
