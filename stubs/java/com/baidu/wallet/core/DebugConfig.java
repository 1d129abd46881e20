/*
 * Stand-in for the wallet SDK's build environment switch (online, QA, RD). This app only talks
 * to the online environment, so certificate checks stay on.
 */
package com.baidu.wallet.core;

import android.content.Context;

public final class DebugConfig {
    private static DebugConfig instance;

    private DebugConfig() {
    }

    public static synchronized DebugConfig getInstance(Context context) {
        if (instance == null) {
            instance = new DebugConfig();
        }
        return instance;
    }

    public String getEnvironment() {
        return "ONLINE";
    }
}
