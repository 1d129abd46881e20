/*
 * Holds one row's two icons and four text views for ItemListAdapter, along with a reference back
 * to that adapter.
 */
package com.bridetra.platform.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
	final ItemListAdapter owner;

	ItemHolder(ItemListAdapter adapter) {
		owner = adapter;
	}

	ImageView leftIcon;
	TextView titleView;
	TextView detailView;
	TextView subtitleView;
	TextView extraView;
	ImageView rightIcon;
}
