/*
 * Result callback created by refreshMessageInfo. Its method a refreshes the float window only when
 * resultCode is 0, and does not read msg or data.
 */
package com.bridetra.platform.floatview;

import com.baidu.bdgame.sdk.obf.o;

class MessageInfoCallback implements o<Void> {
	final DKFloatWindow owner;
	MessageInfoCallback(DKFloatWindow owner) {
		this.owner = owner;
	}

	@Override
	public void a(int resultCode, String msg, Void data) {
		if (resultCode == 0) {
			owner.refresh();
		}
	}
}
