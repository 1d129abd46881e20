package com.minelor.spartanwar;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Robolectric's Activity shadow creates managed dialogs through onCreateDialog(int) alone; this
 * one runs the framework's own showDialog, which calls onCreateDialog(int, Bundle) as a device
 * does. Named in robolectric.properties, so every test runs with it.
 */
@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        return reflector(ActivityDialogs.class, realActivity).showDialog(id, args);
    }

    @ForType(Activity.class)
    interface ActivityDialogs {
        @Direct
        boolean showDialog(int id, Bundle args);
    }
}
