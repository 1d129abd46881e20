package com.bridetra.platform.view.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * This class holds the views of one activity list item
 * 
 */
class ItemHolder {

	/**
	 * Items icon
	 */
	ImageView icon;

	/**
	 * Items state marker
	 */
	ImageView state;

	/**
	 * Items title
	 */
	TextView title;

	/**
	 * Items content
	 */
	TextView content;
}
