package com.bridetra.platform.floatview;

/**
 * Fades the icon, then folds it after delayMillis.
 */
class FadeTask implements Runnable {
	final DKFloatWindow owner;
	private final long delayMillis;

	FadeTask(DKFloatWindow owner, long delayMillis) {
		this.owner = owner;
		this.delayMillis = delayMillis;
	}

	/**
	 * This runs on the posting handler. The fold timing itself lives in scheduleFoldAfterDelay.
	 */
	@Override
	public void run() {
		owner.scheduleFoldAfterDelay(delayMillis);
	}
}
