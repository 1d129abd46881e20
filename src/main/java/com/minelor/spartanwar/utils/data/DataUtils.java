/*
 * Keeps the game's settings in a private SharedPreferences file and unpacks a bundled zip asset
 * into either external storage or the app's files directory. initData must run first, because it
 * sets the static prefs and editor that every save, read and language call uses; clearPreferences
 * nulls them again. Each startUnzip method clears its flags, then runs a background thread that
 * deletes old data, unzips with progress messages to GameActivity.mainHandler, and only on success
 * sets KEY_HAS_UNZIP_DATA and stores currentVersionCode. That version code stays 0 unless
 * isVersionUpdated has run first to read it from the package manager.
 */
package com.minelor.spartanwar.utils.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.common.LocaleUtils;
import com.minelor.spartanwar.utils.system.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DataUtils {
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    public static final String originalDataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wali/cbws_BD/AppOriginalData";
    /**
     * Installed version code, filled by isVersionUpdated and written to preferences after a
     * successful unpack.
     */
    static int currentVersionCode = 0;
    private static boolean firstLaunch = false;
    public static String storageDir = "";

    public static SharedPreferences getPreferences() {
        return prefs;
    }

    public static String formatSize(long j) {
        return formatSize(j, false);
    }

    /**
     * Divides by 1024 while the value exceeds 900, so the unit switches early: 950 bytes gives
     * "0.93KB". For 1,500,000 bytes, 1464.8 KB is still above 900, so the value becomes 1.43 MB
     * and prints "1.43MB", or "1.4MB" when z is true. Values of 100 or more print with no
     * decimals. String.format uses the default locale, so the decimal separator can vary.
     */
    public static String formatSize(long j, boolean z) {
        float f = (float) j;
        String str = "B";
        if (f > 900.0f) {
            f /= 1024.0f;
            str = "KB";
        }
        if (f > 900.0f) {
            str = "MB";
            f /= 1024.0f;
        }
        if (f > 900.0f) {
            str = "GB";
            f /= 1024.0f;
        }
        if (f > 900.0f) {
            str = "TB";
            f /= 1024.0f;
        }
        if (f > 900.0f) {
            str = "PB";
            f /= 1024.0f;
        }
        return (f < 1.0f ? String.format("%.2f", new Object[]{Float.valueOf(f)}) : f < 10.0f ? z ? String.format("%.1f", new Object[]{Float.valueOf(f)}) : String.format("%.2f", new Object[]{Float.valueOf(f)}) : f < 100.0f ? z ? String.format("%.0f", new Object[]{Float.valueOf(f)}) : String.format("%.2f", new Object[]{Float.valueOf(f)}) : String.format("%.0f", new Object[]{Float.valueOf(f)})) + str;
    }

    public static void unzipAsset(Context context, String assetName, String targetDir, boolean overwrite) throws IOException {
        unzip(context.getAssets().open(assetName), targetDir, overwrite);
    }

    /**
     * Streams every zip entry into targetDir, creating the root with mkdirs first. When overwrite
     * is false, existing files and directories are left alone, and getNextEntry skips the unread
     * data of that entry.
     */
    public static void unzip(InputStream inputStream, String targetDir, boolean overwrite) throws IOException {
        File file = new File(targetDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new CheckedInputStream(inputStream, new Adler32())));
        byte[] buffer = new byte[20480];
        float bytesWritten = 0.0f;
        int percent = 0;
        while (true) {
            ZipEntry nextEntry = zipInputStream.getNextEntry();
            if (nextEntry == null) {
                break;
            } else if (nextEntry.isDirectory()) {
                File entryDir = new File(targetDir + File.separator + nextEntry.getName());
                if (overwrite || !entryDir.exists()) {
                    // mkdir creates one level only, so the parent of each directory entry must
                    // already exist.
                    entryDir.mkdir();
                }
            } else {
                File entryFile = new File(targetDir + File.separator + nextEntry.getName());
                if (overwrite || !entryFile.exists()) {
                    entryFile.createNewFile();
                    OutputStream bufferedOutputStream = new BufferedOutputStream(new CheckedOutputStream(new FileOutputStream(entryFile), new Adler32()));
                    while (true) {
                        // Reads only the current entry's data; a result of -1 at the entry's end
                        // ends this inner loop.
                        int read = zipInputStream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        bufferedOutputStream.write(buffer, 0, read);
                        // bytesWritten accumulates across all entries, so the percentage covers
                        // the whole archive. For example, 41,000,000 bytes gives 50.
                        bytesWritten += read;
                        // progress percentage against a fixed expected total of unpacked bytes
                        int newPercent = (int) ((100.0f * bytesWritten) / 8.2E7f);
                        // A message goes out only when the whole-number percentage changes, which
                        // keeps handler traffic to roughly one per percent.
                        if (percent != newPercent) {
                            percent = newPercent > 100 ? 100 : newPercent;
                            GameActivity.mainHandler.sendMessage(GameActivity.mainHandler.obtainMessage(1002, percent, 0));
                        }
                    }
                    bufferedOutputStream.close();
                }
            }
        }
        zipInputStream.close();
    }

    /**
     * Deletes children before their directory, since File.delete cannot remove a non-empty
     * directory. A missing path is only logged.
     */
    private static void deleteRecursive(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles.length == 0) {
                    Logger.debug("DataUtils", "delete directory: " + file.getPath());
                    file.delete();
                    return;
                }
                for (File child : listFiles) {
                    deleteRecursive(child.getAbsolutePath());
                }
                Logger.debug("DataUtils", "delete directory: " + file.getPath());
                file.delete();
                return;
            }
            Logger.debug("DataUtils", "delete file: " + file.getPath());
            file.delete();
            return;
        }
        Logger.debug("DataUtils", "delete file does not exist: " + path);
    }

    /**
     * Each save commits synchronously through the shared editor, so it requires initData to have
     * set editor.
     */
    public static void saveInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public static void saveString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Removes the unpacked data under external storage, and also the Documents folder when
     * includeDocuments is true. Failures are logged, not rethrown.
     */
    public static void clearExternalData(boolean includeDocuments) {
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        try {
            deleteRecursive(absolutePath + "/wali/cbws_BD/AppOriginalData");
            if (includeDocuments) {
                deleteRecursive(absolutePath + "/wali/cbws_BD/Documents");
            }
        } catch (Exception e) {
            Logger.error("DataUtils", e);
        }
    }

    public static void initData() {
        initPreferences();
        // No stored version code means the game has never finished an unpack, so this counts as a
        // first launch.
        if (getPreferences().getInt("KEY_CURRENT_VERSION_CODE", -1) == -1) {
            firstLaunch = true;
        }
        // Default settings are written only while the data has not been unpacked, so later runs
        // keep the user's choices.
        if (!prefs.getBoolean("KEY_HAS_UNZIP_DATA", false)) {
            editor.putBoolean("BUILD", true);
            editor.putBoolean("COMBAT", true);
            editor.putString("KEY_USER_SET_LANGUAGE", getDefaultLanguage());
            editor.commit();
        }
    }

    /**
     * Same deletion as clearExternalData, but under the app's private files directory.
     */
    public static void clearInternalData(boolean includeDocuments) {
        String absolutePath = GameActivity.instance.getFilesDir().getAbsolutePath();
        try {
            deleteRecursive(absolutePath + "/wali/cbws_BD/AppOriginalData");
            if (includeDocuments) {
                deleteRecursive(absolutePath + "/wali/cbws_BD/Documents");
            }
        } catch (Exception e) {
            Logger.error("DataUtils", e);
        }
    }

    public static boolean isExternalStorageMounted() {
        String externalStorageState = Environment.getExternalStorageState();
        Logger.debug("DataUtils", "ExternalStorageState: " + externalStorageState);
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        return externalStorageState.compareTo("mounted") == 0;
    }

    public static boolean isStorageRedirected() {
        Logger.debug("DataUtils", "isStorageNagetive sfileDir: " + storageDir);
        return storageDir != "";
    }

    public static boolean isVersionUpdated() {
        PackageManager packageManager = GameActivity.instance.getPackageManager();
        try {
            currentVersionCode = packageManager.getPackageInfo(GameActivity.instance.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("DataUtils", e);
        }
        // On a fresh install the stored value defaults to -1, so any installed version code counts
        // as newer. If the lookup fails, the previous currentVersionCode is compared.
        return getPreferences().getInt("KEY_CURRENT_VERSION_CODE", -1) < currentVersionCode;
    }

    /**
     * The flags are cleared before the thread starts, so a failed or interrupted unpack leaves
     * KEY_HAS_UNZIP_DATA false and can be retried.
     */
    public static void startUnzipGameData() {
        saveBoolean("KEY_HAS_UNZIP_DATA", false);
        saveBoolean("KEY_UNNAGETIVE_DATA", false);
        new Thread() {
            @Override
            public void run() {
                try {
                    Logger.debug("DataUtils", "uzipGameData");
                    GameActivity.mainHandler.sendEmptyMessage(1000);
                    // Only AppOriginalData is deleted here, so the Documents folder on external
                    // storage survives the re-unpack.
                    DataUtils.clearExternalData(false);
                    DataUtils.unzipAsset(GameActivity.instance, "tapenjoy.zip", Environment.getExternalStorageDirectory().getAbsolutePath(), true);
                } catch (Exception e) {
                    Logger.error("DataUtils", e);
                    // On failure, the thread returns before setting the flag or version, so the
                    // unpack is seen as incomplete.
                    GameActivity.mainHandler.sendEmptyMessage(1001);
                    return;
                }
                DataUtils.saveBoolean("KEY_HAS_UNZIP_DATA", true);
                DataUtils.saveInt("KEY_CURRENT_VERSION_CODE", DataUtils.currentVersionCode);
                GameActivity.mainHandler.sendEmptyMessage(1003);
            }
        }.start();
    }

    /**
     * Unpacks into the app's files directory instead, deleting Documents too, and marks
     * KEY_UNNAGETIVE_DATA true once the unzip succeeds.
     */
    public static void startUnzipInternalData() {
        saveBoolean("KEY_HAS_UNZIP_DATA", false);
        new Thread() {
            @Override
            public void run() {
                try {
                    Logger.debug("DataUtils", "unzipNagetiveGameData");
                    GameActivity.mainHandler.sendEmptyMessage(1000);
                    DataUtils.clearInternalData(true);
                    DataUtils.unzipAsset(GameActivity.instance, "tapenjoy.zip", GameActivity.instance.getFilesDir().getAbsolutePath(), true);
                    DataUtils.saveBoolean("KEY_UNNAGETIVE_DATA", true);
                } catch (Exception e) {
                    Logger.error("DataUtils", e);
                    GameActivity.mainHandler.sendEmptyMessage(1001);
                    return;
                }
                DataUtils.saveBoolean("KEY_HAS_UNZIP_DATA", true);
                DataUtils.saveInt("KEY_CURRENT_VERSION_CODE", DataUtils.currentVersionCode);
                GameActivity.mainHandler.sendEmptyMessage(1003);
            }
        }.start();
    }

    public static String getDefaultLanguage() {
        return LocaleUtils.localizeName(Locale.getDefault().getLanguage());
    }

    public static String getCurrentLanguageCode() {
        // Falls back to the device language when the user has never chosen one.
        String language = prefs.getString("KEY_USER_SET_LANGUAGE", getDefaultLanguage());
        Logger.info("DataUtils", "getCurrentLanguageCode: " + language);
        return language;
    }

    /**
     * After this, saves and getCurrentLanguageCode fail until initData runs again.
     */
    public static void clearPreferences() {
        prefs = null;
        editor = null;
    }

    private static void initPreferences() {
        // Mode 0 is Context.MODE_PRIVATE. storageDir is set here, so it stays empty until initData
        // has run.
        prefs = GameActivity.instance.getSharedPreferences("spartan_war_config", 0);
        storageDir = GameActivity.instance.getFilesDir().getAbsolutePath() + "/wali/cbws_BD/AppOriginalData";
        editor = prefs.edit();
        Logger.debug("DataUtils", "isStorageNagetive sfileDir: " + storageDir);
    }
}
