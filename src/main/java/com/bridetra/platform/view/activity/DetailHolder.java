/*
 * Groups the image, text, button and layout views of one detail page so they are found once and
 * then read or set directly through these fields.
 */
package com.bridetra.platform.view.activity;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * This class holds the views of the detail page
 * 
 */
class DetailHolder {

	ImageView image;

	TextView name;

	TextView description;

	TextView price;

	TextView time;

	ImageView stateIcon;

	Button buyButton;

	Button cancelButton;

	RelativeLayout layout;

	FrameLayout container;
}
