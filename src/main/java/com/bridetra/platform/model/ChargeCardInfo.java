package com.bridetra.platform.model;

/**
 * A charge card the user holds: its date, value, number, password and type.
 */
public class ChargeCardInfo {

	/**
	 * There are no setters or constructor, so the fields stay null unless set by reflection, such
	 * as a JSON mapper.
	 */
	private String date;
	private String value;
	private String number;
	private String password;
	private String type;

	public String getDate() {
		return date;
	}

	public String getValue() {
		return value;
	}

	public String getNumber() {
		return number;
	}

	public String getPassword() {
		return password;
	}

	public String getType() {
		return type;
	}
}
