package com.bridetra.platform.view.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.bridetra.platform.view.PopupWindowCompat;

/**
 * A popup that shows its content beside an anchor view.
 */
public class BubblePopup extends PopupWindowCompat {

	public BubblePopup(Context context, View content) {
		super(context, null);
		setContentView(content);
	}

	/**
	 * Shows the popup at the anchor's place on the screen, moved by xOff and yOff.
	 */
	public void showAtAnchor(View anchor, int gravity, int xOff, int yOff) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// The anchor's top-left on screen plus the offsets. TOP is ORed in so y counts from the
		// top. Example: anchor at (100, 400), xOff 20, yOff -50 places the popup at (120, 350).
		showAtLocation(anchor, gravity | Gravity.TOP, location[0] + xOff, location[1] + yOff);
	}
}
