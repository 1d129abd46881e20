/*
 * Mic list notice fixed at construction. It holds a total, a list of user ids, disable and
 * mcontrol values, a list of WheatInfo entries, and the WheatOper behind the change.
 */
package com.fenberix.im.sdk.lib.model.troops;

import java.util.List;

/**
 * Mic list notification.
 */
public class TroopWheatListNotify {

	private int total;
	private List<Long> number;
	private int disable;
	private int mcontrol;
	private List<WheatInfo> wheatInfos;
	private WheatOper wheatOper;

	/**
	 * Both lists are kept as the given references, and total is not compared with their sizes.
	 */
	public TroopWheatListNotify(int total, List<Long> number, int disable, int mcontrol, List<WheatInfo> wheatInfos, WheatOper wheatOper) {
		this.total = total;
		this.number = number;
		this.disable = disable;
		this.mcontrol = mcontrol;
		this.wheatInfos = wheatInfos;
		this.wheatOper = wheatOper;
	}

	@Override
	public String toString() {
		return "TroopWheatListNotify [total=" + total + ", number=" + number
				+ ", disable=" + disable + ", mcontrol=" + mcontrol + ", wheatInfos=" + wheatInfos
				+ ", wheatOper=" + wheatOper + "]";
	}
}
