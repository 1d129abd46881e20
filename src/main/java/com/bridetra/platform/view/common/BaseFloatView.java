package com.bridetra.platform.view.common;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Base of the platform's float window: its icon and the handler its timed steps run on.
 */
public abstract class BaseFloatView {

	/**
	 * True while a promo bubble of any float window shows.
	 */
	public static boolean bigBubbleShowing = false;

	/**
	 * The constructor sets nothing; subclasses assign handler, floatIcon and iconResId.
	 */
	public Handler handler;

	public ImageView floatIcon;

	/**
	 * The edge icon for the current edge.
	 */
	protected int iconResId;

	public BaseFloatView(Context context) {
	}
}
