/*
 * Feeds the panel's items list to a ListView. Each new row is inflated from a landscape or
 * portrait layout, chosen by the platform's orientation. Its child views are cached in an
 * ItemHolder stored as the row's tag, and the row is then filled from the item at its position.
 * Icons are loaded through one ImageLoader shared by all rows, with a default drawable shown
 * first.
 */
package com.bridetra.platform.view.activity;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.platform.DKPlatform;
import com.bridetra.platform.util.ImageLoader;
import obverix.omlib.ResourceUtil;

/**
 * A class similar to ListView's adapter, listView's items are show items by
 * using this class
 * 
 */
class ListItemAdapter extends BaseAdapter {

	/**
	 * Loads the item images
	 */
	private ImageLoader imageLoader = new ImageLoader();
	
	final ActivityView panel;

	/**
	 * Construct a adapter
	 */
	public ListItemAdapter(ActivityView panel) {
		this.panel = panel;
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return panel.items.size();
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry, so callers read the entry from panel.items.
		return position;
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// A row is built only when there is no recycled view. Otherwise the holder saved in the
		// recycled view's tag is reused, so no findViewById lookups run.
		if (convertView == null) {
			View view = null;
			if (DKPlatform.getInstance().isLandscape()) {
				view = LayoutInflater.from(panel.context).inflate(
						ResourceUtil.getLayout(panel.context,
								"dk_activity_lv_item_landscape"), null);
			} else {
				view = LayoutInflater.from(panel.context).inflate(
						ResourceUtil.getLayout(panel.context,
								"dk_activity_lv_item_portrait"), null);
			}
			holder = new ItemHolder();
			holder.icon = (ImageView) view.findViewById(ResourceUtil.getId(
					panel.context, "bd_activity_lv_image"));
			holder.state = (ImageView) view.findViewById(ResourceUtil.getId(
					panel.context, "bd_activity_lv_state"));
			holder.title = (TextView) view.findViewById(ResourceUtil.getId(
					panel.context, "bd_activity_lv_title"));
			holder.content = (TextView) view.findViewById(ResourceUtil.getId(
					panel.context, "bd_activity_lv_content"));
			view.setTag(holder);
			convertView = view;
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// The icon gets this row's image URL as its tag and is reset to the default drawable
		// before loading. This way a recycled row does not keep the previous entry's picture.
		holder.icon.setTag(panel.items.get(position).getImageUrl());
		holder.icon.setImageResource(ResourceUtil.getDrawable(panel.context,
				"bd_activity_lv_default"));
		// The state marker is hidden when the status is "1" and shown for every other status.
		if (panel.items.get(position).getStatus().equals("1")) {
			holder.state.setVisibility(View.GONE);
		} else {
			holder.state.setVisibility(View.VISIBLE);
		}
		this.imageLoader.display(panel.items.get(position).getImageUrl(), this,
				holder.icon);
		// Content is parsed as HTML, while the title is set as plain text.
		holder.content.setText(Html.fromHtml(panel.items.get(position)
				.getContent()));
		holder.title.setText(panel.items.get(position).getTitle());
		return convertView;
	}
}
