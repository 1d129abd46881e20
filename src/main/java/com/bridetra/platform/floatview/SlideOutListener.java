/*
 * Listener that slideOutIcon attaches to each slide-out animation. Its end callback only runs the
 * adapter's default, so nothing else is chained after the icon folds.
 */
package com.bridetra.platform.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SlideOutListener extends AnimatorListenerAdapter {
	final DKFloatWindow owner;
	SlideOutListener(DKFloatWindow owner) {
		this.owner = owner;
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
	}
}
