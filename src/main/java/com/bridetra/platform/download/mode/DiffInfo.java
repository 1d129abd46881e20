package com.bridetra.platform.download.mode;

import com.bridetra.platform.download.PackageMode;

/**
 * A merge request: the downloaded diff package of mode, to be applied to the installed package.
 */
public class DiffInfo {
    public final PackageMode mode;

    public DiffInfo(PackageMode mode) {
        // Holds mode itself, so later changes to mode show through here.
        this.mode = mode;
    }
}
