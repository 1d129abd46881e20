/*
 * Handles clicks on the big bubble's action button and on its container for bubble type "2". It
 * first cancels the pending auto-dismiss. It then acts on owner.adAction: "2" opens adUrl in the
 * container screen, "3" launches the installed package or starts its download, and any other value
 * adds no action. Finally it dismisses the bubble and sends click statistics.
 */
package com.bridetra.platform.floatview;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.bridetra.platform.DKPlatform;
import com.bridetra.platform.stat.StatisticsManager;
import com.bridetra.platform.util.BrowserUtil;
import com.bridetra.platform.util.Constants;
import com.bridetra.platform.util.DKToastUtil;

class BubbleActionListener implements View.OnClickListener {
	final DKFloatWindow owner;
	BubbleActionListener(DKFloatWindow owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		// Removed first so the dismiss task cannot run again on a bubble that this click is about
		// to close.
		owner.handler.removeCallbacks(owner.dismissTask);
		// 打开应用
		if ("2".equals(owner.adAction)) {
			owner.openContainerUrl(owner.adUrl);
		} else if ("3".equals(owner.adAction)) {
			launchOrDownload();
		}
		owner.dismissBigBubble();
		StatisticsManager.getInstance().sendAction("70");
		StatisticsManager.getInstance().onEvent(owner.context, "cp_bigbubble_click");
	}

	private void launchOrDownload() {
		// An empty packageName skips both launching and downloading, so the click only dismisses
		// the bubble.
		if (!TextUtils.isEmpty(owner.packageName)) {
			// if game installed, launch it , else download it;
			try {
				PackageInfo packageInfo = owner.context.getPackageManager()
						.getPackageInfo(owner.packageName, 0);
				// The app is launched only when it is installed and has a launch intent; an
				// installed app without one, or a missing package (caught below), falls through to
				// the download branch.
				if (packageInfo != null) {
					Intent intent = owner.context.getPackageManager()
							.getLaunchIntentForPackage(owner.packageName);
					if (owner.context != null && intent != null) {
						owner.context.startActivity(intent);
						return;
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// Constants.isDownloadNative chooses the platform download manager, with a toast, over
			// opening downloadUrl in a browser.
			if (Constants.isDownloadNative) {
				DKToastUtil.show(owner.context, "已添加到下载管理器");
				DKPlatform
						.getInstance()
						.getDownloadManager()
						.startDownloadGame(owner.packageName, owner.gameName, owner.gameIcon,
								owner.gameVersion, owner.downloadUrl, owner.gameExtra);
			} else {
				BrowserUtil.openUrl(owner.context, owner.downloadUrl);
			}

		}
	}
}
