package com.bridetra.platform.ui.entity;

import com.bridetra.platform.protocol.ResponseBase;

import java.util.ArrayList;

/**
 * One page of the activities list, with the helper app's download URL and version, the banner
 * text (headerTitle) and the key the helper is opened with.
 */
public class ActivityResponse extends ResponseBase {

	/**
	 * No field has a default: items and the strings stay null when the page lacks them, so check
	 * before use.
	 */
	private ArrayList<ActivityItem> items;
	private String downloadUrl;
	private String headerTitle;
	private String subtitle;
	private String requestKey;
	private String helperVersion;

	public ArrayList<ActivityItem> getItems() {
		return items;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getHeaderTitle() {
		return headerTitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getRequestKey() {
		return requestKey;
	}

	public String getHelperVersion() {
		return helperVersion;
	}
}
