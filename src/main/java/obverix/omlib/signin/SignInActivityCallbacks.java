/*
 * Callbacks the hosting activity must implement to learn whether sign-in succeeded or failed.
 */
package obverix.omlib.signin;

import obverix.omlib.api.OmletApiManager;

public interface SignInActivityCallbacks {
    public void onSignInSuccess();
    public void onSignInError(OmletApiManager.Error error);
}
