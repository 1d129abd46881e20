package com.minelor.spartanwar.utils.view;

/**
 * Told when Back is pressed while the soft keyboard is up.
 */
public interface SoftInputHandler {
    /**
     * Called on the key-up of Back, before the keyboard handles that event.
     */
    void hideKeyboard();
}
