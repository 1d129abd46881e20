package com.bridetra.platform.floatview;

/**
 * Told when the login ad has closed.
 */
public interface DKFloatWindow$LoginAdCallbackListener {
	void callBack();
}
