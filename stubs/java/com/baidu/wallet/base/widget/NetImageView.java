/*
 * Stand-in for the wallet SDK's network image view: loads the image at a URL on a background
 * thread and shows it; the image set before stays when the load fails.
 */
package com.baidu.wallet.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class NetImageView extends ImageView {
    private volatile String url;

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String imageUrl) {
        url = imageUrl;
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(imageUrl);
                if (bitmap != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // a later setImageUrl wins
                            if (imageUrl.equals(url)) {
                                setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        }, "NetImageView");
        loader.setDaemon(true);
        loader.start();
    }

    private static Bitmap load(String imageUrl) {
        try {
            URLConnection conn = new URL(imageUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.w("NetImageView", "no image at " + imageUrl + ": " + e);
            return null;
        }
    }
}
