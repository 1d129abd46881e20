package com.bridetra.platform.floatview;

class DKFloatWindow$3 implements DKFloatWindow$LoginAdCallbackListener {
	final DKFloatWindow owner;
	DKFloatWindow$3(DKFloatWindow owner) {
		this.owner = owner;
	}
	@Override
	public void callBack() {
		// The bubble is shown only after the login ad has finished.
		owner.showAfterLogin();
	}
}
