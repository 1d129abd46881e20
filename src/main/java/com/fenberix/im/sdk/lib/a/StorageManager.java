/*
 * A lazily created singleton holds the chosen storage strategy in a static field and reports the
 * jar directory from it, so setStorageMode must run before getJarPath.
 */
package com.fenberix.im.sdk.lib.a;

/**
 * 文件存储管理类 用于获取SDKjar的存储位置
 */
public class StorageManager {

	private static StorageManager instance = null;

	/**
	 * Static, so every caller shares the last mode set; it stays null until setStorageMode is
	 * called.
	 */
	private static StorageStrategy strategy;

	private StorageManager() {

	}

	public static synchronized StorageManager getInstance() {
		if (null == instance) {
			instance = new StorageManager();
		}
		return instance;
	}

	public StorageStrategy getStrategy() {
		return strategy;
	}

	/**
	 * 是否使用系统sd卡 openSdcard true:表示使用系统的sd卡;false:表示使用内置sd卡
	 * 
	 * @param openSdcard
	 */
	public void setStorageMode(boolean openSdcard) {
		if (openSdcard) {
			StorageManager.getInstance();
			strategy = new ExternalStorageStrategy();
		} else {
			StorageManager.getInstance();
			strategy = new InternalStorageStrategy();
		}
	}

	/**
	 * 获取jar所在的对应的目录。
	 * 
	 * @return
	 */
	public String getJarPath() {
		return strategy.getJarDirectory();
	}

}
