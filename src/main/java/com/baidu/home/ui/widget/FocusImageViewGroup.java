/*
 * A ViewPager banner that shows one NetImageView per config item, with the logo URL built from a
 * shared prefix. setFocusConfigInfo swaps in a fresh adapter and restarts the auto-scroll
 * runnable. Attach and detach start and stop the same runnable, so it is posted only while the
 * view is in a window. Page selections reach the listener set through setCurrFocusImagePos,
 * together with the item count.
 */
package com.baidu.home.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.home.datamodel.HomeCfgResponseVip.Item;
import com.baidu.wallet.base.widget.NetImageView;
import com.baidu.wallet.core.utils.ResUtils;

/**
 * The home page banner: one image per item, swiped by hand and moved on by itself every few
 * seconds, wrapping at the end. Each page change is told to the PageChangeListener.
 */
public class FocusImageViewGroup extends ViewPager {
    public static final long SCROLL_DELAY = 4000;

    public interface PageChangeListener {
        void onPageChanged(int newPageIndex, int maxPageCount);
    }

    private Item[] items = new Item[0];
    private String prefix = "";
    private PageChangeListener pageChangeListener;

    /**
     * Reposts itself each time it runs, so a single post keeps it going until removeCallbacks.
     * With one item or none it only reposts and does not move the page.
     */
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (items.length > 1) {
                // Wraps to the first page: with 3 items, page 2 moves to (2 + 1) % 3 = 0.
                setCurrentItem((getCurrentItem() + 1) % items.length, true);
            }
            postDelayed(this, SCROLL_DELAY);
        }
    };

    public FocusImageViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageChanged(position, items.length);
                }
            }
        });
    }

    /** Shows one page per item, its logo loaded from prefix + logo. */
    public void setFocusConfigInfo(Item[] items, String prefix) {
        // A null array counts as empty, so getCount is 0 and no auto-scroll gets posted.
        this.items = items == null ? new Item[0] : items;
        this.prefix = prefix == null ? "" : prefix;
        setAdapter(new ImageAdapter());
        // Resets the timer so a new item list gets a full delay before its first move.
        restartAutoScroll();
    }

    /**
     * Sets the listener told of page changes; null stops the calls.
     */
    public void setCurrFocusImagePos(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Removing first keeps at most one copy of the runnable queued, so repeated calls do not speed
     * up the scrolling.
     */
    private void restartAutoScroll() {
        removeCallbacks(autoScroll);
        if (items.length > 1) {
            postDelayed(autoScroll, SCROLL_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the runnable, so coming back into a window has to post it again.
        restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting loop so it does not run while the view is out of a window.
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            NetImageView image = new NetImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The placeholder drawable stays when the item is null or has no logo; otherwise it
            // shows until the URL image replaces it.
            image.setImageResource(ResUtils.drawable(getContext(), "wallet_home_img_logo"));
            Item item = items[position];
            if (item != null && !TextUtils.isEmpty(item.logo)) {
                image.setImageUrl(prefix + item.logo);
            }
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own image view, which instantiateItem returns.
            return view == object;
        }
    }
}
