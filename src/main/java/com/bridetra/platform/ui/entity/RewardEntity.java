package com.bridetra.platform.ui.entity;

import java.io.Serializable;

/**
 * One message of the message centre. type picks its action (5 web page, 4 link, 3 activity,
 * 2 gift, 6 draw, 7 download link, 8/11/14 welfare to claim, 9/12/15 claimed, 10/13/16 expired;
 * 1 an operation notice without action); status "1" unread, "2" read; content is HTML.
 */
public class RewardEntity implements Serializable {

	/**
	 * Fixed so a message passed as dk_view_arg reads back into this class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String date;
	private String content;
	private String source;
	private String imageUrl;
	private String link;
	/**
	 * type is an int, while status is a string ("1" or "2").
	 */
	private int type;
	private String status;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}

	public String getSource() {
		return source;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLink() {
		return link;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
