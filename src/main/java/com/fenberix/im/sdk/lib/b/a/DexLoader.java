/*
 * Loads the SDK jar from assets into one cached DexClassLoader: the jar is copied into the
 * app-private dex directory and loaded from there, and that directory also takes the optimized
 * output.
 */
package com.fenberix.im.sdk.lib.b.a;

import android.content.Context;
import android.os.Build;

import dalvik.system.DexClassLoader;

import com.fenberix.im.sdk.lib.c.SdkVersion;

import java.io.File;

/**
 * jar文件加载类
 */
public class DexLoader {
	/**
	 * Kept after the first successful load; while it stays null, each loadDex call tries the copy
	 * and the load again.
	 */
	private static DexClassLoader classLoader = null;
	private final static String TAG = DexLoader.class.getSimpleName();

	/**
	 * 加载指定的jar文件.
	 * 
	 * @param context
	 *            context
	 * @param name
	 *            jar文件名称(assets目录下的文件名).
	 * @param optimizedDir
	 *            jar文件的存储目录(jar实际拷贝到应用私有目录后加载).
	 * @return DexClassLoader
	 */
	public static DexClassLoader loadDex(Context context, String name, String optimizedDir) {
		if (classLoader == null) {
			File odex = context.getDir("dex", Context.MODE_PRIVATE);
			String privateDir = odex.getAbsolutePath();
			// An existing copy is kept, so a changed jar in assets is not picked up while the old
			// file remains.
			extractAsset(context, name, privateDir);
			if (SdkVersion.getApiLevel() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				classLoader = createClassLoader(privateDir + File.separator + name, privateDir);
			} else {
				classLoader = createClassLoader(privateDir + File.separator + name, privateDir);
			}
		}
		return classLoader;
	}

	/**
	 * 创建classLoader，jar文件不存在时返回null
	 */
	public synchronized static DexClassLoader createClassLoader(String dexPath, String optimizedDir) {
		File file = new File(dexPath);
		if (file.exists()) {
			// The parent is the system loader's parent, so the jar's classes do not resolve
			// through the app's own class path.
			return new DexClassLoader(file.toString(), optimizedDir, null, ClassLoader.getSystemClassLoader().getParent());
		} else {
			return null;
		}
	}

	public static void extractAsset(Context context, String name, String optimizedDir) {
		AssetCopier.copyAsset(context, name, optimizedDir, false);
	}
}
