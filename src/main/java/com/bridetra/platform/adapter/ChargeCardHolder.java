/*
 * Caches the five text views of one charge-card row so that a recycled row skips findViewById.
 */
package com.bridetra.platform.adapter;

import android.widget.TextView;

class ChargeCardHolder {
	final ChargeCardAdapter owner;

	ChargeCardHolder(ChargeCardAdapter adapter) {
		owner = adapter;
	}

	TextView date;
	TextView value;
	TextView number;
	TextView password;
	TextView type;
}
