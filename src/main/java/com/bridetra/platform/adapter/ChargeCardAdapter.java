/*
 * Binds a list of ChargeCardInfo records to rows showing date, value, number, password and type,
 * and reuses inflated rows through a ChargeCardHolder kept in each row's tag. Long-pressing the
 * number or the password copies that field, trimmed, to the clipboard and shows a short toast. The
 * listeners read the list when they fire, so they copy whatever record sits at that position at
 * that moment.
 */
package com.bridetra.platform.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.platform.model.ChargeCardInfo;
import obverix.omlib.ResourceUtil;

import java.util.ArrayList;

public class ChargeCardAdapter extends BaseAdapter {
	Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Raw list whose elements are cast to ChargeCardInfo when bound, so an element of any other
	 * type throws ClassCastException in getView.
	 */
	ArrayList items = null;

	public ChargeCardAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes whenever items before it are added or
		// removed.
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ChargeCardHolder holder;
		// Views are inflated and looked up only when no recycled row is offered; a recycled row
		// brings its holder back through the tag set below.
		if (view == null) {
			view = inflater.inflate(
					ResourceUtil.getLayoutId(context, "dk_tool_lv_chargecard_port"),
					null);
			holder = new ChargeCardHolder(this);
			holder.date = (TextView) view.findViewById(ResourceUtil.getId(context,
					"tv_list_chargecarddate"));
			holder.value = (TextView) view.findViewById(ResourceUtil.getId(context,
					"textView_value"));
			holder.number = (TextView) view.findViewById(ResourceUtil.getId(
					context, "tv_chargecard_number"));
			holder.password = (TextView) view.findViewById(ResourceUtil.getId(
					context, "tv_chargecardpassword"));
			holder.type = (TextView) view.findViewById(ResourceUtil.getId(context,
					"tv_chargecardtype"));
			view.setTag(holder);
		} else {
			holder = (ChargeCardHolder) view.getTag();
		}
		// Every field is rebound on each call because a recycled row still shows the text of the
		// record it last displayed.
		holder.date.setText(((ChargeCardInfo) items.get(position)).getDate());
		holder.value.setText(((ChargeCardInfo) items.get(position)).getValue());
		holder.number.setText(((ChargeCardInfo) items.get(position)).getNumber());
		holder.password.setText(((ChargeCardInfo) items.get(position)).getPassword());
		holder.type.setText(((ChargeCardInfo) items.get(position)).getType());
		// Each bind sets a new listener in place of the old one, and that listener captures this
		// call's position.
		holder.number.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				ClipboardManager clipboardManager = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(((ChargeCardInfo) items
						.get(position)).getNumber().trim());
				Toast.makeText(context, "卡号已复制到剪贴板", Toast.LENGTH_SHORT).show();
				// Returning false leaves the long press unconsumed, so any further long-click
				// handling on the view still runs.
				return false;
			}
		});
		holder.password.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				ClipboardManager clipboardManager = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(((ChargeCardInfo) items
						.get(position)).getPassword().trim());
				Toast.makeText(context, "密码已复制到剪贴板", Toast.LENGTH_SHORT).show();
				return false;
			}
		});
		return view;
	}
}
