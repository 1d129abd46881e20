/*
 * Member list notice that keeps the given list of TroopUser by reference, without copying it.
 * toString prints the list through the list's own toString, or users=null when the list is null.
 */
package com.fenberix.im.sdk.lib.model.troops;

import java.util.List;

/**
 * Troop member list notification.
 */
public class TroopUserListNotify {

	private List<TroopUser> users;

	public TroopUserListNotify(List<TroopUser> users) {
		this.users = users;
	}

	@Override
	public String toString() {
		return "TroopUserListNotify [users=" + users + "]";
	}
}
