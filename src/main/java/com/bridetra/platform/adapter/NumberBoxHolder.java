/*
 * Caches one entry row's views. Only logo is public, so code outside this package that receives
 * the holder can reach it.
 */
package com.bridetra.platform.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NumberBoxHolder {
	final NumberBoxAdapter owner;

	public NumberBoxHolder(NumberBoxAdapter adapter) {
		owner = adapter;
	}

	TextView title;
	TextView endTime;
	TextView number;
	TextView value;
	TextView content;
	public ImageView logo;
	ImageView moreIcon;
	Button copyButton;
	RelativeLayout container;
}
