package com.fenberix.im.sdk.lib.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import dalvik.system.DexClassLoader;

@RunWith(RobolectricTestRunner.class)
public class DexLoaderTest {

	private Context context;
	private File dir;

	/** A context whose assets hold plugin.jar with the text "v2". */
	@Before
	public void withAsset() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		File apk = new File(app.getCacheDir(), "assets.apk");
		// Entries under "assets/" in an added path are what the AssetManager serves as assets.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("assets/plugin.jar"));
		zip.write("v2".getBytes("UTF-8"));
		zip.close();
		// AssetManager's constructor and addAssetPath are not public API, hence the reflection.
		final AssetManager assets = AssetManager.class.newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
		// Only getAssets is overridden; everything else goes to the application context.
		context = new ContextWrapper(app) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		};
		dir = new File(app.getCacheDir(), "out");
	}

	private String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void copyAssetKeepsOrOverwritesAnOldCopy() throws Exception {
		File out = new File(dir, "plugin.jar");
		assertTrue(AssetCopier.copyAsset(context, "plugin.jar", dir.getPath(), false));
		assertEquals("v2", read(out));

		// A stale copy is kept when overwrite is false and replaced when it is true.
		Files.write(out.toPath(), "v1".getBytes("UTF-8"));
		assertTrue(AssetCopier.copyAsset(context, "plugin.jar", dir.getPath(), false));
		assertEquals("v1", read(out));
		assertTrue(AssetCopier.copyAsset(context, "plugin.jar", dir.getPath(), true));
		assertEquals("v2", read(out));
	}

	@Test
	public void missingAssetIsLoggedAndThrown() {
		try {
			AssetCopier.copyAsset(context, "none.jar", dir.getPath(), true);
			fail();
		} catch (RuntimeException expected) {
			// The failure is logged under the tag "AssetsUtil" before the exception escapes.
			assertFalse(ShadowLog.getLogsForTag("AssetsUtil").isEmpty());
		}
	}

	@Test
	public void loadDexExtractsTheJarOnceAndKeepsItsLoader() throws Exception {
		DexClassLoader loader = DexLoader.loadDex(context, "plugin.jar", null);
		// The jar is extracted into the app's private "dex" directory under its asset name.
		File jar = new File(context.getDir("dex", Context.MODE_PRIVATE), "plugin.jar");
		assertEquals("v2", read(jar));
		// The loader's description includes the extracted jar's path, which shows it loads from
		// that copy.
		assertTrue(loader.toString().contains(jar.getPath()));
		// A second call returns the first loader even for another jar name.
		assertSame(loader, DexLoader.loadDex(context, "other.jar", null));
	}
}
