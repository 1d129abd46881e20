package com.fenberix.im.sdk.lib.b.a;

import android.content.Context;

import com.fenberix.im.sdk.lib.c.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 该类用于从asset文件中提取需要加载的jar文件.
 * 
 */
public class AssetCopier {

	private static String	TAG	= "AssetsUtil";

	/**
	 * 实现assets文件拷贝的方法
	 * 
	 * @param context
	 * @param assetPath
	 *            assets包内的文件路径
	 * @param destDir
	 *            目标目录
	 * @param overwrite
	 *            true为如果存在同名文件则覆盖；false则如果存在相同文件则不拷贝
	 */
	public static boolean copyAsset(Context context, String assetPath, String destDir, boolean overwrite) {
		InputStream is = null;
		OutputStream os = null;
		
		File folder = new File(destDir);
		// The mkdirs result is not checked; if creation fails, opening the output stream below
		// throws and ends up as the RuntimeException.
		if (!folder.exists()) {
			folder.mkdirs();
		}
		try {
			// assetPath is used as a relative path under destDir, so an asset in a subfolder needs
			// that subfolder to exist too.
			File outFile = new File(folder, assetPath);
			File partFile = new File(folder, assetPath + ".part");
			if (outFile.exists()) {
				if (overwrite) {
					outFile.delete();
				} else {
					// An existing file is complete: a copy is written under another name and
					// takes this one only when it has all been written.
					return true;
				}
			}
			is = context.getAssets().open(assetPath);
			os = new FileOutputStream(partFile);
			if (is != null) {
				byte[] buffer = new byte[1024];
				int length;
				// Reads until read returns -1; a zero-length read also ends the loop.
				while ((length = is.read(buffer)) > 0) {
					os.write(buffer, 0, length);
				}
			}
			os.close();
			if (!partFile.renameTo(outFile)) {
				throw new IOException("cannot rename " + partFile);
			}
		} catch (Exception e) {
			Logger.info(TAG, "e:" + e.toString());
			// Every failure, whatever the asset name, is rethrown with this fixed message; the
			// original cause is only logged.
			throw new RuntimeException("yayavoice_for_assets_2016010701.jar is not found ...");
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
				Logger.info(TAG, "e:" + e.toString());
			}
		}
		return true;
	}
}
