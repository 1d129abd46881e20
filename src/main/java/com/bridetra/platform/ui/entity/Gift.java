package com.bridetra.platform.ui.entity;

/**
 * One gift of the gifts list. state "0": a new gift. expanded is the row's state on screen.
 */
public class Gift {

	private String name;
	private String time;
	private String description;
	private String price;
	private String state;
	/**
	 * transient, so serializers that honour the modifier skip it. It starts false, meaning
	 * collapsed.
	 */
	private transient boolean expanded;

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}

	public String getState() {
		return state;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
