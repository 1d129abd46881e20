/*
 * Handles a click on one reward entry by switching on the panel's actionType. Depending on that
 * value, it opens the entry, asks the panel to perform action 2, 3 or 6, shows a web page, copies
 * the entry's link, or requests welfare.
 */
package com.bridetra.platform.view.activity;

import android.view.View;

import com.bridetra.platform.ui.entity.RewardEntity;
import com.bridetra.platform.ui.util.ClickGuard;
import com.bridetra.platform.util.DKUtil;

class ItemClickListener implements View.OnClickListener {

	final MessageView panel;
	/**
	 * The entry this listener acts on
	 */
	RewardEntity item = null;

	/**
	 * Construct a ItemClickListener
	 * 
	 * @param item
	 *            the entry this listener acts on
	 */
	public ItemClickListener(MessageView messageView, RewardEntity item) {
		this.panel = messageView;
		this.item = item;
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Clicks that ClickGuard reports as too fast are dropped before any action runs.
		if (ClickGuard.isFastClick()){
			return;
		}
		switch (panel.actionType) {
		case 4:
			panel.openItem(item);
			break;
		case 2:
			panel.performAction(2, panel, item);
			break;
		case 6:
			panel.performAction(6, panel, item);
			break;
		case 5:
			// The flag is set before showWebPage, so it is already true while the page is being
			// opened.
			panel.webLoading = true;
			panel.showWebPage(item);
			break;
		case 3:
			panel.performAction(3, panel, item);
			break;
		case 7:
			DKUtil.copyText(panel.context, item.getLink());
			break;
		case 8:
		// Values 8, 11 and 14 all lead to the same welfare request.
		case 11:
		case 14:
			panel.requestWelfare(item);
		default:
			break;
		}
	}
}
