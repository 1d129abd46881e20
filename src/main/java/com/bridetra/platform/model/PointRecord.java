package com.bridetra.platform.model;

/**
 * A change of the user's points: incomeFlag "1" is an income, any other value a spending.
 */
public class PointRecord {

	private String time;
	private String description;
	/**
	 * The flag is compared as text, so null, "01" or " 1" all count as spending.
	 */
	private String incomeFlag;
	private String amount;

	public String getTime() {
		return time;
	}

	public String getDescription() {
		return description;
	}

	public String getIncomeFlag() {
		return incomeFlag;
	}

	public String getAmount() {
		return amount;
	}
}
