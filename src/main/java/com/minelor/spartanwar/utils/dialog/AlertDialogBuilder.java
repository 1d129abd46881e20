/*
 * An AlertDialog whose setters return the dialog itself so calls can be chained; alertId is only
 * stored, for the caller to read back later.
 */
package com.minelor.spartanwar.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * An alert that carries the engine's id for it, built by chained calls.
 */
public class AlertDialogBuilder extends AlertDialog {
    private int alertId;

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public int getAlertId() {
        return alertId;
    }

    public AlertDialogBuilder setAlertId(int alertId) {
        this.alertId = alertId;
        return this;
    }

    public AlertDialogBuilder setMessageText(String text) {
        setMessage(text);
        return this;
    }

    /**
     * Each call sets the positive button, so a second call replaces the first button's text and
     * listener instead of adding another.
     */
    public AlertDialogBuilder addButton(String text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
        return this;
    }
}
