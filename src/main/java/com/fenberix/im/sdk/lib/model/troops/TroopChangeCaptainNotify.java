/*
 * Change-captain notice holding two user ids, oldId and userId, set by setters. Both read 0 until
 * set and are printed by toString in that order.
 */
package com.fenberix.im.sdk.lib.model.troops;

/**
 * Change captain notification.
 */
public class TroopChangeCaptainNotify {

	private long oldId;
	private long userId;

	public void setOldId(long oldId) {
		this.oldId = oldId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "TroopChangeCaptainNotify [oldId=" + oldId + ", userId=" + userId + "]";
	}
}
