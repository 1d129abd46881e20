/*
 * Pages through a fixed list of prebuilt views in a ViewPager. Instantiating a position adds that
 * list view to the pager and returns the view itself as the key, and destroying the position
 * removes it again. Because key and view are the same object, isViewFromObject is a plain identity
 * check.
 */
package com.bridetra.platform.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class PageListAdapter extends PagerAdapter {
	private List pages;
	private Context context;

	public PageListAdapter(List pages, Context context) {
		this.pages = pages;
		this.context = context;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position));
		return pages.get(position);
	}
}
