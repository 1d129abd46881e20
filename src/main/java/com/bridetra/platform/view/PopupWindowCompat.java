/*
 * Popup window that decides for itself which view tree delivers its scroll-change callbacks. When
 * the class loads, it looks up the superclass's private scroll listener field. Each constructor
 * copies the listener stored there into originalScrollListener and puts a shared no-op listener in
 * its place, so whatever the superclass registers for scrolling does nothing. The original
 * listener is then added only to the view tree of the anchor passed to showAsDropDown or update,
 * moved when that tree changes, and removed on dismiss and on showAtLocation. If the field cannot
 * be found or read, originalScrollListener stays null and all of this bookkeeping is skipped.
 */
package com.bridetra.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

public class PopupWindowCompat extends PopupWindow {
    /**
     * Null when PopupWindow has no such field; every instance then keeps the superclass's own
     * scroll handling.
     */
    private static final Field scrollListenerField;
    private static final ViewTreeObserver.OnScrollChangedListener scrollListenerProxy;

    /**
     * Listener read from the superclass before the swap; null means hooking failed and scroll
     * tracking in this class is off.
     */
    private ViewTreeObserver.OnScrollChangedListener originalScrollListener;
    /**
     * The single view tree observer that currently holds originalScrollListener, or null when none
     * does.
     */
    private ViewTreeObserver observedViewTreeObserver;

    public PopupWindowCompat() {
        super();
        hookScrollListener();
    }

    public PopupWindowCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        hookScrollListener();
    }

    public PopupWindowCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hookScrollListener();
    }

    /**
     * 获取 PopupWindow 的 mOnScrollChangedListener，并替换为空监听器
     */
    private void hookScrollListener() {
        if (scrollListenerField != null) {
            try {
                // The read must come before the set below, or the original listener is lost and
                // only the no-op remains.
                originalScrollListener = (ViewTreeObserver.OnScrollChangedListener) scrollListenerField.get(this);
                scrollListenerField.set(this, scrollListenerProxy);
            } catch (Exception ignored) {
                // Clearing it keeps the update and release methods inert when reading or writing
                // the field failed.
                originalScrollListener = null;
            }
        }
    }
    
    /**
     * 更新PopupWindow对ViewTreeObserver的observe
     *
     * @param anchorView 锚点View
     */
    private void updateScrollObserver(View anchorView) {
        if (originalScrollListener != null) {
            // An anchor with no window token counts as having no observer, so the listener is only
            // removed from the old tree; when the observer is unchanged nothing happens, which
            // avoids registering twice.
            ViewTreeObserver vto = anchorView.getWindowToken() == null ? null : anchorView.getViewTreeObserver();
            if (vto != observedViewTreeObserver) {
                // A dead observer cannot take removals, so it is simply dropped.
                if (observedViewTreeObserver != null && observedViewTreeObserver.isAlive()) {
                    observedViewTreeObserver.removeOnScrollChangedListener(originalScrollListener);
                }
                observedViewTreeObserver = vto;
                
                if (vto != null) {
                    vto.addOnScrollChangedListener(originalScrollListener);
                }
            }
        }
    }
    
    /**
     * 移除PopupWindow对ViewTreeObserver的observe
     */
    private void releaseScrollObserver() {
        if (originalScrollListener != null && observedViewTreeObserver != null) {
            if (observedViewTreeObserver.isAlive()) {
                observedViewTreeObserver.removeOnScrollChangedListener(originalScrollListener);
            }
            observedViewTreeObserver = null;
        }
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
        try {
            this.setFocusable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the focus change, whose exceptions are caught and printed, so the scroll
        // listener is detached on dismiss.
        releaseScrollObserver();
    }
    
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        updateScrollObserver(anchor);
    }
    
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Placed without an anchor, so no view tree should carry the scroll listener; any earlier
        // registration is removed.
        releaseScrollObserver();
    }
    
    @Override
    public void update(View anchor, int xoff, int yoff) {
        super.update(anchor, xoff, yoff);
        updateScrollObserver(anchor);
    }
    
    @Override
    public void update(View anchor, int xoff, int yoff, int width, int height) {
        super.update(anchor, xoff, yoff, width, height);
        updateScrollObserver(anchor);
    }

    static {
        Field listenerField = null;
        try {
            // Looked up on PopupWindow itself because getDeclaredField ignores inherited fields; a
            // missing field leaves the static field null.
            listenerField = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
            listenerField.setAccessible(true);
        } catch (NoSuchFieldException ignored) {}
        scrollListenerField = listenerField;

        scrollListenerProxy = new EmptyScrollListener();
    }
}
