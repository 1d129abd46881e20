/*
 * Handler that shows or hides the whole float window by message code: 1 sets rootLayout VISIBLE, 2
 * sets it GONE, and other codes are ignored. A null root, as after destroy, is skipped.
 */
package com.bridetra.platform.floatview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VisibilityHandler extends Handler {
	final DKFloatWindow owner;
	VisibilityHandler(DKFloatWindow owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// Once the root is GONE, isShowing returns false, which stops scheduleFoldAfterDelay
			// and FadeEndListener from scheduling a fold.
			if (owner.rootLayout != null) {
			owner.rootLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			if (owner.rootLayout != null) {
				owner.rootLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
