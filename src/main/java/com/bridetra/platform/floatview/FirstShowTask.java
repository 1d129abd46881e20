package com.bridetra.platform.floatview;

import android.view.View;

/**
 * Running this again repeats every step. It does not check whether the icon is already visible.
 */
class FirstShowTask implements Runnable {
	final DKFloatWindow owner;
	FirstShowTask(DKFloatWindow owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		// First show: the icon appears unfolded and the fold countdown starts. A window destroyed
		// in the meantime has no icon any more.
		if (owner.floatIcon != null) {
			owner.floatIcon.setVisibility(View.VISIBLE);
			owner.isFolded = false;
			owner.bubbleScheduled = false;
			owner.restartHideTimer();
		}
	}
}
