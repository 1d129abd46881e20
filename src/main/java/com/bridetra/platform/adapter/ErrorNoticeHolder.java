/*
 * Groups the three text views and the badge image of one notice row, filled by ErrorNoticeAdapter.
 */
package com.bridetra.platform.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ErrorNoticeHolder {
	final ErrorNoticeAdapter owner;

	public ErrorNoticeHolder(ErrorNoticeAdapter adapter) {
		owner = adapter;
	}

	public TextView text;
	public TextView time;
	public TextView title;
	public ImageView newBadge;
}
