/*
 * Caches a point row's four text views and the header layout that PointAdapter shows or hides.
 */
package com.bridetra.platform.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class PointHolder {
	final PointAdapter owner;

	PointHolder(PointAdapter adapter) {
		owner = adapter;
	}

	TextView time;
	TextView description;
	TextView amount;
	TextView info;
	RelativeLayout divider;
}
