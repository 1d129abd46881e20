package com.bridetra.platform.download.mode;

import com.bridetra.platform.download.PackageMark;
import com.google.gson.Gson;

/**
 * A request to download one game package: its URL and the game it is for.
 */
public class DownloadItemInput {
    private final String downloadUrl;
    private final PackageMark mark;

    /**
     * mark may be null; formSaveName then gives no save name.
     */
    public DownloadItemInput(String downloadUrl, PackageMark mark) {
        this.downloadUrl = downloadUrl;
        this.mark = mark;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public PackageMark getPackageMark() {
        return mark;
    }

    /**
     * The game as the JSON that the download keeps.
     */
    public String getAppData() {
        // A new JSON on each call; Gson writes a null mark as null.
        return new Gson().toJson(mark);
    }
}
