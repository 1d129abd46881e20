package com.bridetra.platform.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import obverix.omlib.ResourceUtil;

/**
 * The platform's broadcasts to the float window: a gift refresh or a visitor update rebuilds the
 * icon from the current user and config, a message refresh shows the unread count, and a closed
 * SDK page brings the icon back in.
 */
class FloatWindowReceiver extends BroadcastReceiver {
	final DKFloatWindow owner;

	FloatWindowReceiver(DKFloatWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.bridetra.ACTION_GIFT_REFRESH".equals(action)
				|| "com.bridetra.ACTION_VISITOR_UPDATE".equals(action)) {
			owner.refresh();
		} else if ("com.bridetra.ACTION_MESSAGE_REFRESH".equals(action)) {
			// A missing unreadCount extra counts as 0. That clears both the hint and the badge.
			showUnread(intent.getIntExtra("unreadCount", 0));
		} else if ("com.bridetra.ACTION_H5_CLOSE".equals(action)) {
			owner.isFolded = false;
			owner.slideInIcon();
		}
	}

	private void showUnread(int count) {
		// A count that arrives before the window is built, or after it is destroyed, is dropped,
		// not kept for later.
		if (owner.rootLayout == null) {
			return;
		}
		owner.hasHint = count > 0;
		if (!owner.isFolded) {
			owner.showIdleIcon();
		}
		if (owner.badgeView != null) {
			// The old badge is always removed first, so repeated broadcasts never stack badges. A
			// new one is added only for a positive count.
			owner.rootLayout.removeView(owner.badgeView);
		}
		if (count > 0) {
			owner.addBadgeView(0, 0, 0, 0, count,
					ResourceUtil.getDrawableId(owner.context, "dk_suspension_left_window_tvbg"));
			owner.badgeView.setVisibility(View.VISIBLE);
		}
	}
}
