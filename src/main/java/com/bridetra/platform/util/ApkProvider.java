/*
 * Gives the system installer read-only access to APK files in the app's files folder, where DKUtil
 * downloads the helper app. getUri builds a content URI from a file's name, and openFile maps the
 * URI's last path segment back to a file in that folder. The provider answers no queries, inserts,
 * deletes or updates.
 */
package com.bridetra.platform.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Lets the system installer read a downloaded APK: content://<package>.dkapk/<name> is the file
 * of that name in the download folder (DKUtil.getDownloadPath), read-only.
 */
public class ApkProvider extends ContentProvider {

	/**
	 * The authority is the package name plus ".dkapk". The name is URI-encoded, so openFile gets
	 * it back decoded as a single last segment.
	 */
	public static Uri getUri(Context context, File file) {
		return Uri.parse("content://" + context.getPackageName() + ".dkapk/"
				+ Uri.encode(file.getName()));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		try {
			File folder = getContext().getFilesDir().getCanonicalFile();
			// Both paths are made canonical, so a name such as "../x" or "a/b" resolves to a file
			// whose parent is not the folder, and it is refused as not found.
			File file = new File(folder, uri.getLastPathSegment()).getCanonicalFile();
			if (!folder.equals(file.getParentFile())) {
				throw new FileNotFoundException(uri.toString());
			}
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		} catch (IOException e) {
			throw new FileNotFoundException(e.toString());
		}
	}

	@Override
	public String getType(Uri uri) {
		return "application/vnd.android.package-archive";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
