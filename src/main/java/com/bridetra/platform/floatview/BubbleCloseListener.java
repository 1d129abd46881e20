/*
 * Click handler that closes the big bubble. It always cancels the auto-dismiss task, but dismisses
 * the popup, clears the references and the static flag, and reports close statistics only when the
 * popup is showing.
 */
package com.bridetra.platform.floatview;

import android.view.View;

import com.bridetra.platform.stat.StatisticsManager;

/**
 * Cancel the big bubble
 */
class BubbleCloseListener implements View.OnClickListener {
	final DKFloatWindow owner;
	BubbleCloseListener(DKFloatWindow owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.handler.removeCallbacks(owner.dismissTask);
		if (owner.bigBubble != null && owner.bigBubble.isShowing()) {
			owner.bigBubble.dismiss();
			owner.bigBubble = null;
			DKFloatWindow.bigBubbleShowing = false;
			StatisticsManager.getInstance().sendAction("71");
			StatisticsManager.getInstance().onEvent(owner.context, "cp_bigbubble_close_click");
		}
	}
}
