package com.minelor.spartanwar.thirdparty.sdk;

/**
 * Selects the login and payment SDK the game runs with. This build ships none, so there is no
 * current SDK and its callers fall back to the game's own behaviour.
 */
public class SdkFactory
{
    /**
     * Nothing in this class assigns it, so getCurrentSdk always returns null.
     */
    private static GameSdk currentSdk = null;

    public static GameSdk getCurrentSdk()
    {
        return currentSdk;
    }
}
