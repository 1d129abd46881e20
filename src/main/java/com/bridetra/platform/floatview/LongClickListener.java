package com.bridetra.platform.floatview;

import android.view.View;

/**
 * Returning false when not dragging leaves the long press unhandled.
 */
class LongClickListener implements View.OnLongClickListener {
	final DKFloatWindow owner;
	LongClickListener(DKFloatWindow owner) {
		this.owner = owner;
	}
	@Override
	public boolean onLongClick(View v) {
		// A long press has no action of its own; one that comes during a drag is consumed.
		return owner.isDragging;
	}
}
