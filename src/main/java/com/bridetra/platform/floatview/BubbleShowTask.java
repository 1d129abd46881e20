/*
 * When run, asks the owning float window to show its big bubble.
 */
package com.bridetra.platform.floatview;

class BubbleShowTask implements Runnable {
	final DKFloatWindow owner;
	BubbleShowTask(DKFloatWindow owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.showBigBubble();
	}
}
