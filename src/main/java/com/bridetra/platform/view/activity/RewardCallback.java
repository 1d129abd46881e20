/*
 * Handles the answer to a welfare request for the MessageView. On success it shows a toast and
 * replaces the action button with the done button, labelled with the got text. Unless the panel
 * was launched directly, it also changes the selected message's type 8, 11 or 14 to 9, 12 or 15.
 * On failure it picks a toast by result code.
 */
package com.bridetra.platform.view.activity;

import android.view.View;

import com.bridetra.platform.DKPlatform;
import com.bridetra.platform.net.ResponseListener;
import com.bridetra.platform.net.ResponseListener.Event;
import com.bridetra.platform.protocol.ResponseBase;
import com.bridetra.platform.ui.util.DKDialogUtil;
import com.bridetra.platform.util.DKToastUtil;

class RewardCallback implements ResponseListener {
	final MessageView panel;

	RewardCallback(final MessageView messageView) {
		this.panel = messageView;
	}

	@Override
	public void onData(int flag, ResponseBase response, int eventID) {
		DKToastUtil.show(panel.context,
				panel.getString("dk_message_get_success"));
		panel.doneButton.setText(panel.getString("dk_message_bt_got"));
		panel.doneButton.setVisibility(View.VISIBLE);
		panel.actionButton.setVisibility(View.GONE);
		if (!panel.launchedDirectly) {
			// Any type other than 8, 11 or 14 ends up as 0, since targetType starts at 0 and the
			// default case leaves it.
			int targetType = 0;
			int type = panel.messageList.get(panel.selectedPosition).getType();
			switch (type) {
			case 8:
				targetType = 9;
				break;
			case 11:
				targetType = 12;
				break;
			case 14:
				targetType = 15;
				break;
			default:
				break;
			}
			panel.messageList.get(panel.selectedPosition).setType(targetType);
		}
	}

	@Override
	public void onEvent(Event event, int eventId) {

	}

	@Override
	public void onProgress(long current, long total, int eventId) {

	}

	@Override
	public void onResult(int flag, int eventId, int code, String msg) {
		// Codes 1089, 1091 and any other failure show a toast and clear welfareRequesting. Code
		// 1004 shows the session dialog and leaves that flag unchanged.
		if (1089 == code) {
			DKToastUtil.show(panel.context,
					panel.getString("dk_message_get_again"));
			panel.welfareRequesting = false;
		} else if (1091 == code) {
			DKToastUtil.show(panel.context,
					panel.getString("dk_message_get_passed"));
			panel.welfareRequesting = false;
		} else if (code == 1004) {
			DKDialogUtil.getInstance().showDialog(
					DKPlatform.getInstance().getAccount().getSession());
			DKDialogUtil.getInstance().dismiss();
		} else {
			DKToastUtil
					.show(panel.context, panel.getString("dk_message_get_fail"));
			panel.welfareRequesting = false;
		}
	}

}
