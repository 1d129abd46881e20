/*
 * Binds FaqItem question-and-answer pairs to rows, recycling them through a FaqHolder stored in
 * each row's tag, and numbers the rows from one.
 */
package com.bridetra.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.platform.model.FaqItem;
import obverix.omlib.ResourceUtil;

import java.util.ArrayList;

public class FaqAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;

	private ArrayList items = null;

	public FaqAdapter(Context context, ArrayList items) {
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
		FaqHolder holder = null;
		// Views are looked up once per inflated row; recycled rows reuse the holder taken from the
		// tag.
		if (view == null) {
			view = inflater.inflate(
					ResourceUtil.getLayoutId(context, "dk_introduce_lv_item_port"), null);
			holder = new FaqHolder(this);
			holder.question = (TextView) view.findViewById(ResourceUtil.getId(
					context, "tv_introduce_question"));
			holder.answer = (TextView) view.findViewById(ResourceUtil.getId(
					context, "tv_introduce_answer"));
			holder.index = (TextView) view.findViewById(ResourceUtil.getId(context,
					"textView_index"));
			view.setTag(holder);
		} else {
			holder = (FaqHolder) view.getTag();
		}

		holder.question.setText(((FaqItem) items.get(position)).getQuestion());
		holder.answer.setText(((FaqItem) items.get(position)).getAnswer());
		// The shown index is one-based, so position 0 displays "1". Concatenating the empty string
		// turns the int into text, because setText(int) would treat the number as a resource id.
		holder.index.setText(position + 1 + "");
		return view;
	}
}
