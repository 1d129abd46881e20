package com.bridetra.platform.floatview;

import android.animation.ValueAnimator;

class DKFloatWindow$5$1 implements ValueAnimator.AnimatorUpdateListener {
	final DKFloatWindow$5 owner;
	DKFloatWindow$5$1(DKFloatWindow$5 owner) {
		this.owner = owner;
	}
	@Override
	public void onAnimationUpdate(final ValueAnimator animation) {
		// The animator must produce Integer values or this cast fails. Each frame moves the window
		// itself, not the view inside it.
		int animatedValue = (int) animation.getAnimatedValue();
		owner.owner.windowParams.x = animatedValue;
		owner.owner.windowManager.updateViewLayout(owner.owner.rootLayout, owner.owner.windowParams);
	}
}
