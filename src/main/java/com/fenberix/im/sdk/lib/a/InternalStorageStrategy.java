package com.fenberix.im.sdk.lib.a;

import com.fenberix.im.sdk.lib.YvLoginInit;

/**
 * Keeps the SDK's files in the app's internal files folder.
 */
public class InternalStorageStrategy extends StorageStrategy {

	public String getBaseDirectory() {
		// If getFilesDir is F, the base is F/im_sdk_test and the jar folder is F/im_sdk_test/jar.
		// Nothing here creates them.
		return YvLoginInit.context.getFilesDir().getAbsolutePath() + "/im_sdk_test";
	}

	@Override
	public String getJarDirectory() {
		return getBaseDirectory() + "/jar";
	}

}
