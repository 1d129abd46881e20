package com.bridetra.platform.floatview;

import android.animation.ValueAnimator;

class DKFloatWindow$5$2 implements ValueAnimator.AnimatorUpdateListener {
	final DKFloatWindow$5 owner;
	private final int offsetY;
	DKFloatWindow$5$2(DKFloatWindow$5 owner, int offsetY) {
		this.owner = owner;
		this.offsetY = offsetY;
	}
	@Override
	public void onAnimationUpdate(final ValueAnimator animation) {
		int animatedValue = (int) animation.getAnimatedValue();
		// offsetY is added to every animated value. For example, a value of 100 with offsetY 25
		// puts the window at y = 125.
		owner.owner.windowParams.y = animatedValue + offsetY;
		owner.owner.windowManager.updateViewLayout(owner.owner.rootLayout, owner.owner.windowParams);
	}
}
