package com.bridetra.platform.download.listener;

import com.bridetra.platform.download.PackageMode;

/**
 * Hears each status and progress change of the game package downloads, on a download thread.
 */
public interface PackageStatusListener {
    /**
     * A throw here skips the remaining listeners for that change.
     */
    void onPackageStatusChanged(PackageMode mode);
}
