/*
 * Shows NoticeItem notices, choosing a landscape or portrait row layout from the current
 * orientation and rendering the title, time and text as HTML. Each call inflates a fresh row and
 * builds a new holder, so offered views are ignored and no holder is stored in a tag. Only the
 * first row turns on its badge image.
 */
package com.bridetra.platform.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.platform.bean.NoticeItem;
import obverix.omlib.ResourceUtil;

import java.util.List;

/**
 * 公告列表适配器
 * 
 */
public class ErrorNoticeAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List items;

	public ErrorNoticeAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers cannot fetch a notice through the adapter
		// and have to use the list they passed in.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The orientation is read on every call, so rows built after a rotation use the layout
		// that matches the new orientation.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			convertView = inflater.inflate(
					ResourceUtil.getLayoutId(context, "dk_dialog_errornotice_item"),
					null);
		} else {
			convertView = inflater.inflate(
					ResourceUtil.getLayoutId(context, "dk_dialog_errornotice_item_port"),
					null);
		}
		// The holder is only a local bundle of views here and is never attached to the row.
		ErrorNoticeHolder holder = new ErrorNoticeHolder(this);
		holder.text = (TextView) convertView.findViewById(ResourceUtil.getId(
				context, "bd_errornotice_tv_text"));
		holder.time = (TextView) convertView.findViewById(ResourceUtil.getId(
				context, "bd_errornotice_tv_time"));
		holder.title = (TextView) convertView.findViewById(ResourceUtil.getId(
				context, "bd_errornotice_tv_title"));
		holder.newBadge = (ImageView) convertView.findViewById(ResourceUtil.getId(
				context, "bd_errornotice_iv_new"));
		// Each field goes through Html.fromHtml, so markup inside the notice text is rendered as
		// styling instead of being shown literally.
		holder.text.setText(Html.fromHtml(((NoticeItem) items.get(position))
				.getText()));
		holder.time.setText(Html.fromHtml(((NoticeItem) items.get(position))
				.getTime()));
		holder.title.setText(Html.fromHtml(((NoticeItem) items.get(position))
				.getTitle()));
		// 第一个显示new标签
		if (position == 0) {
			// Other rows keep the badge visibility that the layout declares; this holds only
			// because every row is freshly inflated, never recycled.
			holder.newBadge.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
