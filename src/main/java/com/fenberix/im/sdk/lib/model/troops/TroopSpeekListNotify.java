/*
 * Speak-list notice fixed at construction with a total count and a list of user ids.
 */
package com.fenberix.im.sdk.lib.model.troops;

import java.util.List;

/**
 * Speak list notification.
 */
public class TroopSpeekListNotify {

	private int total;
	private List<Long> speek;

	/**
	 * The list is stored as the given reference, not copied, and total is not checked against its
	 * size. A list holding 1 and 2 prints as speek=[1, 2].
	 */
	public TroopSpeekListNotify(int total, List<Long> speek) {
		this.total = total;
		this.speek = speek;
	}

	@Override
	public String toString() {
		return "TroopSpeekListNotify [total=" + total + ", speek=" + speek + "]";
	}
}
