/*
 * Caches the question, answer and index text views of one FAQ row.
 */
package com.bridetra.platform.adapter;

import android.widget.TextView;

class FaqHolder {
	final FaqAdapter owner;

	FaqHolder(FaqAdapter adapter) {
		owner = adapter;
	}

	TextView question;
	TextView answer;
	TextView index;
}
