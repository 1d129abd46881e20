package com.bridetra.platform.floatview;

/**
 * Closes the promo bubble when its time is up.
 */
class BubbleDismissTask implements Runnable {
	final DKFloatWindow owner;

	BubbleDismissTask(DKFloatWindow owner) {
		this.owner = owner;
	}

	/**
	 * This runs on the thread of the Handler it is posted to.
	 */
	@Override
	public void run() {
		owner.dismissBigBubble();
	}
}
