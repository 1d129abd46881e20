/*
 * Binds PointRecord entries to recycled rows that show time, description and a signed, coloured
 * amount. A header section appears only at the first entry of each run of equal times. Grouping
 * therefore works only when entries with equal times sit next to each other.
 */
package com.bridetra.platform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.platform.model.PointRecord;
import obverix.omlib.ResourceUtil;

import java.util.ArrayList;

public class PointAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;

	private ArrayList items = null;

	public PointAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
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

	public View getView(int position, View view, ViewGroup parent) {
		PointHolder holder = null;
		if (view == null) {
			view = inflater.inflate(
					ResourceUtil.getLayoutId(context, "dk_point_lv_item_port"), null);
			holder = new PointHolder(this);
			holder.time = (TextView) view.findViewById(ResourceUtil.getId(context,
					"lv_point_time"));
			holder.description = (TextView) view.findViewById(ResourceUtil.getId(
					context, "lv_point_description"));
			holder.amount = (TextView) view.findViewById(ResourceUtil.getId(
					context, "lv_point_amount"));
			holder.info = (TextView) view.findViewById(ResourceUtil.getId(context,
					"lv_point_info"));
			holder.divider = (RelativeLayout) view.findViewById(ResourceUtil
					.getId(context, "lv_point_rl_title"));
			view.setTag(holder);
		} else {
			holder = (PointHolder) view.getTag();
		}
		holder.time.setText(((PointRecord) items.get(position)).getTime());
		holder.description.setText(((PointRecord) items.get(position)).getDescription());

		// A flag of "1" shows a plus sign, and any other value, including empty, shows a minus. A
		// null flag throws here, because equals is called on it.
		if (((PointRecord) items.get(position)).getIncomeFlag().equals("1")) {
			// For example, amount 50 with flag "1" gives "+50" followed by the unit suffix.
			holder.amount.setText("+"
					+ ((PointRecord) items.get(position)).getAmount() + "积分");
			// The colour is set in both branches because a recycled row otherwise keeps the colour
			// of the row it showed before.
			holder.amount.setTextColor(Color.parseColor("#67b64b"));
		} else {
			holder.amount.setText("-"
					+ ((PointRecord) items.get(position)).getAmount() + "积分");
			holder.amount.setTextColor(Color.parseColor("#e04e34"));
		}
		// The header hides when this time equals the previous row's time, so times A, A, B give
		// visible, hidden, visible.
		if (position > 0
				&& ((PointRecord) items.get(position)).getTime().equals(
						((PointRecord) items.get(position - 1)).getTime())) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		if (position == 0) {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
