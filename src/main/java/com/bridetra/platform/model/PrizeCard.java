/*
 * Holds one prize card as six strings exposed by getters only; the class never assigns them, so a
 * card not filled from outside reports null for each.
 */
package com.bridetra.platform.model;

/**
 * A prize card: state "0" used, "1" usable, any other value expired.
 */
public class PrizeCard {

	private String title;
	private String startTime;
	private String endTime;
	private String state;
	private String cardId;
	private String cardCode;

	public String getTitle() {
		return title;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getState() {
		return state;
	}

	public String getCardId() {
		return cardId;
	}

	public String getCardCode() {
		return cardCode;
	}
}
