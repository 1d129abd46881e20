package com.bridetra.platform.floatview;

import android.view.View;

class IconClickListener implements View.OnClickListener {
	final DKFloatWindow owner;
	IconClickListener(DKFloatWindow owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		// A tap on the folded edge icon brings the icon back. A tap on the icon opens the
		// container, on the action's page while the config names an action.
		if (owner.isFolded) {
			owner.isFolded = false;
			owner.slideInIcon();
		} else {
			// With actionCode 0, adUrl is passed as null and so is never used, even when it is
			// set.
			owner.openContainerUrl(owner.actionCode != 0 ? owner.adUrl : null);
		}
	}
}
