/*
 * Runs when the 200 ms fade started by scheduleFoldAfterDelay ends. If the icon is still showing
 * and unfolded, it posts a FoldTask to owner.handler after the given delay and tracks it in
 * pendingTasks.
 */
package com.bridetra.platform.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FadeEndListener extends AnimatorListenerAdapter {
	final DKFloatWindow owner;
	private final long delayMillis;

	FadeEndListener(DKFloatWindow owner, long delayMillis) {
		this.owner = owner;
		this.delayMillis = delayMillis;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		// Checked again because the icon may be hidden or folded during the fade.
		if (owner.isShowing() && !owner.isFolded) { // 浮标未显示或已折叠时不做任何事情
			FoldTask task = new FoldTask(owner);

			owner.pendingTasks.add(task);
			owner.handler.postDelayed(task, delayMillis);
		}
	}
}
