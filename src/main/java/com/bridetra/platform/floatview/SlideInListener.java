/*
 * Listener for slideInIcon's 250 ms slide. When the slide ends it calls restartHideTimer, which
 * posts a new fade task 2000 ms later so the icon can fold again.
 */
package com.bridetra.platform.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SlideInListener extends AnimatorListenerAdapter {
	final DKFloatWindow owner;
	SlideInListener(DKFloatWindow owner) {
		this.owner = owner;
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		owner.restartHideTimer();
	}
}
