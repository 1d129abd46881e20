/*
 * Links the login-ad close callback to owner.showAfterLogin, which posts BubbleShowTask after 3500
 * ms when no action type is stored, or at once otherwise.
 */
package com.bridetra.platform.floatview;

class LoginAdClosedListener implements DKFloatWindow.LoginAdCallbackListener {
	final DKFloatWindow owner;
	LoginAdClosedListener(DKFloatWindow owner) {
		this.owner = owner;
	}
	@Override
	public void callBack() {
		owner.showAfterLogin();
	}
}
