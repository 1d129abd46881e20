package com.bridetra.platform.view.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * This class holds ListView's header
 * 
 */
class ListHeaderHolder {

	/**
	 * Header's icon
	 */
	ImageView icon;

	/**
	 * Header's title
	 */
	TextView title;

	/**
	 * Header's subtitle
	 */
	TextView subtitle;

	/**
	 * Header's price
	 */
	TextView price;
}
