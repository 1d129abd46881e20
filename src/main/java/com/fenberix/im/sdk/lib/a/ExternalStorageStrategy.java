/*
 * Picks a storage root, which is mounted external storage when available and otherwise the app's
 * internal files directory, and keeps jars in a jar subfolder under it.
 */
package com.fenberix.im.sdk.lib.a;

import android.os.Environment;

import com.fenberix.im.sdk.lib.YvLoginInit;

/**
 * 使用外部sd卡存储
 */
public class ExternalStorageStrategy extends StorageStrategy {

	public String getBaseDirectory() {
		String directory;
		// 首先判断是否挂载了外部存储
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			directory = Environment.getExternalStorageDirectory().toString() + "/im_sdk_test";
		} else {
			// This fallback needs YvLoginInit.context to be set before it runs.
			directory = YvLoginInit.context.getFilesDir().getAbsolutePath() + "/im_sdk_test";
		}
		return directory;
	}

	@Override
	public String getJarDirectory() {
		return getBaseDirectory() + "/jar";
	}

}
