package com.fenberix.im.sdk.lib.a;

/**
 * Where the SDK keeps its jar: one strategy per kind of storage.
 */
public abstract class StorageStrategy {

	/**
	 * A folder path as text; the internal strategy gives it without a trailing slash.
	 */
	public abstract String getJarDirectory();
}
