/*
 * Caches a prize-card row's title, validity and state text views, along with its state icon and go
 * button.
 */
package com.bridetra.platform.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class PrizeCardHolder {
	final PrizeCardAdapter owner;

	PrizeCardHolder(PrizeCardAdapter adapter) {
		owner = adapter;
	}

	TextView title;
	TextView validTime;
	TextView useState;
	ImageView stateIcon;
	Button goButton;
}
