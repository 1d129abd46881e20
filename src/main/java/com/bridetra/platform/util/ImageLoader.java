/*
 * Fetches bitmaps over HTTP on a two-thread pool, shares one size-bounded cache across all
 * loaders, and posts results back on the main thread. Each public loader funnels into load; the
 * list-row loaders turn on the tag check.
 */
package com.bridetra.platform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bridetra.platform.adapter.NumberBoxHolder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URLs off the main thread and keeps them in a memory cache. In a list
 * row the image is only set while the view's tag is still its URL, so a recycled row does not
 * show another row's picture.
 */
public class ImageLoader {

	/**
	 * The cache is bounded by bytes, not entries: sizeOf counts each bitmap's byte count against 4
	 * MiB, so a 512×512 ARGB_8888 bitmap (1 MiB) leaves room for about four such images.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

	/**
	 * Results are posted through this main-looper handler because views may only be changed on the
	 * main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void loadImage(String url, ImageView view) {
		load(url, view, false);
	}

	public void loadImage(String url, BaseAdapter adapter, NumberBoxHolder holder) {
		load(url, holder.logo, true);
	}

	public void display(String url, BaseAdapter adapter, ImageView view) {
		load(url, view, true);
	}

	private void load(final String url, final ImageView view, final boolean byTag) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// A cache hit is set at once on the calling thread, without the tag check.
		Bitmap cached = CACHE.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				// A failed or undecodable fetch leaves the view as it is and is not cached, so the
				// next call for the URL tries again.
				if (bitmap == null) {
					return;
				}
				CACHE.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!byTag || url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			try {
				InputStream in = connection.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			DKLog.getLogger("ImageLoader").e("cannot load " + url + ": " + e);
			return null;
		}
	}
}
