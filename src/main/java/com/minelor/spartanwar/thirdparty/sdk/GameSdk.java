package com.minelor.spartanwar.thirdparty.sdk;

/**
 * A login and payment SDK the game can run with, as SdkFactory hands it out.
 */
public interface GameSdk
{
    void exit();

    boolean isCustomExit();

    void sdkCustomExit();

    void onDestroy();

    String getLoginSDKName();
}
