package com.minelor.spartanwar.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * The game's root layout. Back pressed while the soft keyboard is up goes to the registered
 * SoftInputHandler before the keyboard sees it.
 */
public class MyRelativeLayout extends RelativeLayout {
    private SoftInputHandler imeBackKeyListener = null;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * null clears the listener.
     */
    public void setImeBackKeyListener(SoftInputHandler listener) {
        imeBackKeyListener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only the key-up of Back calls the handler, so one press calls hideKeyboard once rather
        // than on both down and up.
        if (imeBackKeyListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            imeBackKeyListener.hideKeyboard();
        }
        // The event is not consumed; it still goes on to the keyboard and the views.
        return super.dispatchKeyEventPreIme(event);
    }
}
