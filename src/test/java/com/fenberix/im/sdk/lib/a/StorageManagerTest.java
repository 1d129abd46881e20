package com.fenberix.im.sdk.lib.a;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import com.fenberix.im.sdk.lib.YvLoginInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageManagerTest {

	@Test
	public void jarPathFollowsTheStorageMode() {
		Context context = RuntimeEnvironment.getApplication();
		// The manager gets its context from this static field, so it is set first.
		YvLoginInit.context = context;
		// The path expected whenever external storage is not in use.
		String files = context.getFilesDir().getAbsolutePath() + "/im_sdk_test/jar";
		StorageManager manager = StorageManager.getInstance();

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Storage mode true picks the SD card, but only while it is mounted.
		manager.setStorageMode(true);
		assertEquals(Environment.getExternalStorageDirectory() + "/im_sdk_test/jar",
				manager.getJarPath());

		// an SD card that is not mounted falls back to the app's files
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(files, manager.getJarPath());

		// With storage mode false, the files dir is used regardless of the card.
		manager.setStorageMode(false);
		assertEquals(files, manager.getJarPath());
	}
}
