package com.bridetra.platform.floatview;

class DKFloatWindow$8 implements Runnable {
	final DKFloatWindow owner;
	DKFloatWindow$8(DKFloatWindow owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.showBigBubble();
	}
}
