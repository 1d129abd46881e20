/*
 * Binds NumberBoxItem entries to rows whose layout is chosen by orientation. It fills title, end
 * time, number, value and content, and loads each logo through one shared ImageLoader. Before
 * requesting the load, it tags the logo view with the entry's URL and gives it a placeholder
 * drawable, then passes this adapter and the holder to the loader. A copy button puts the entry's
 * trimmed number on the clipboard.
 */
package com.bridetra.platform.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.platform.model.NumberBoxItem;
import com.bridetra.platform.util.ImageLoader;
import obverix.omlib.ResourceUtil;

import java.util.ArrayList;

public class NumberBoxAdapter extends BaseAdapter {
	Context context = null;
	private LayoutInflater inflater = null;
	ArrayList items = null;
	boolean loaded = false;
	/**
	 * One loader per adapter, shared by the logo requests of every row.
	 */
	private ImageLoader imageLoader;

	public NumberBoxAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		NumberBoxHolder holder;
		// Orientation is checked only when a row is inflated, so a recycled row keeps the layout
		// it was first built with.
		if (convertView == null) {
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				convertView = inflater.inflate(
						ResourceUtil.getLayoutId(context, "dk_numberbox_lv_item_land"),
						null);
			} else {
				convertView = inflater.inflate(
						ResourceUtil.getLayoutId(context, "dk_numberbox_lv_item_port"),
						null);
			}
			holder = new NumberBoxHolder(this);
			holder.title = (TextView) convertView.findViewById(ResourceUtil.getId(
					context, "tv_game_title"));
			holder.endTime = (TextView) convertView.findViewById(ResourceUtil
					.getId(context, "tv_game_endtime"));
			holder.number = (TextView) convertView.findViewById(ResourceUtil.getId(
					context, "tv_game_number"));
			holder.value = (TextView) convertView.findViewById(ResourceUtil.getId(
					context, "tv_gamebox_value"));
			holder.content = (TextView) convertView.findViewById(ResourceUtil
					.getId(context, "tv_numberbox_content"));
			holder.logo = (ImageView) convertView.findViewById(ResourceUtil.getId(
					context, "iv_numberbox_gamelogo"));
			holder.moreIcon = (ImageView) convertView.findViewById(ResourceUtil
					.getId(context, "iv_numberbox_more"));
			holder.copyButton = (Button) convertView.findViewById(ResourceUtil
					.getId(context, "btn_gamenumberbox_copy"));
			holder.container = (RelativeLayout) convertView
					.findViewById(ResourceUtil.getId(context, "rl_content"));
			convertView.setTag(holder);
		} else {
			holder = (NumberBoxHolder) convertView.getTag();
		}
		holder.title.setText(((NumberBoxItem) items.get(position)).getTitle());
		holder.endTime.setText(((NumberBoxItem) items.get(position)).getEndTime());
		holder.number.setText(((NumberBoxItem) items.get(position)).getNumber());
		// String concatenation turns a null value or content into the literal text "null" instead
		// of throwing.
		holder.value.setText(((NumberBoxItem) items.get(position)).getValue() + "元");
		holder.content.setText("礼包内容：" + ((NumberBoxItem) items.get(position)).getContent());
		// The URL tag and the placeholder are both set before the load request, so a recycled row
		// drops the previous entry's logo as soon as it is rebound.
		holder.logo.setTag(((NumberBoxItem) items.get(position)).getLogoUrl());
		holder.logo.setImageResource(ResourceUtil.getDrawableId(context,
				"dk_numberbox_gamelogo_bg"));
		imageLoader.loadImage(((NumberBoxItem) items.get(position))
				.getLogoUrl(), NumberBoxAdapter.this, holder);
		// The more icon is hidden on every bind, whatever the layout declares.
		holder.moreIcon.setVisibility(View.GONE);
		// Each bind replaces the listener, so the button always copies the number of the entry at
		// the position the row now shows.
		holder.copyButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ClipboardManager clipboardManager = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(((NumberBoxItem) items
						.get(position)).getNumber().trim());
				Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
			}
		});
		return convertView;
	}
}
