/*
 * Forwards each accelerometer reading to the native layer after scaling. GameActivity creates it
 * in startGame and registers or unregisters it as the game turns tilt input on or off.
 */
package com.minelor.spartanwar;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.minelor.spartanwar.utils.gl.GL2JNILib;

class AccelerometerListener implements SensorEventListener
{
    final GameActivity activity;

    AccelerometerListener(final GameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy)
    {
    }

    @Override
    public void onSensorChanged(final SensorEvent event)
    {
        final float newX, newY, newZ;

        // Converts m/s^2 to units of g with every axis inverted
        final float scale = -0.101936795f;

        newX = event.values[0] * scale;
        newY = event.values[1] * scale;
        newZ = event.values[2] * scale;

        // For example, a device lying flat reports about 9.81 on z, which reaches native code as
        // about -1.0.
        GL2JNILib.accelerometerEvent(newX, newY, newZ);
    }
}
