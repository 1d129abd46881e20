/*
 * Scroll-change listener whose callback does nothing, put in place of a popup's own scroll
 * listener.
 */
package com.bridetra.platform.view;

import android.view.ViewTreeObserver;

class EmptyScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    EmptyScrollListener() {
    }

    @Override
	public void onScrollChanged() {
    }
}
