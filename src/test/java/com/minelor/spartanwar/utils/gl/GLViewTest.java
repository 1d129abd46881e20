/*
 * Checks what the GL view and GL2JNILib hand to the engine: accelerometer readings, the order of
 * surface set-up calls, multi-touch events, data paths and packaged resources. Each test reads the
 * engine-call log as text, where one line is one call. The touch test holds the GL thread with a
 * latch, checks that nothing has reached the engine yet, then releases the thread and checks the
 * whole queued sequence in order.
 */
package com.minelor.spartanwar.utils.gl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.GameTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GLViewTest extends GameTestBase {

    @Test
    public void accelerometerValuesReachTheEngineWhileEnabled() throws Exception {
        // The accelerometer is added to the application's SensorManager before startGame, so it is
        // already there when the game starts.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        GameActivity activity = startGame();
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));

        GL2JNILib.enableAccelerometer(true, 30f);
        // 9.80665 is one standard gravity, so the values are 1, -0.5 and 0.5 g; inverted they log
        // as -1.000, 0.500 and -0.500.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[] {9.80665f, -4.903325f, 4.903325f}).setTimestamp(1).build());
        // In g, every axis inverted.
        awaitEngine("accelerometerEvent -1.000 0.500 -0.500");

        // Turning the accelerometer off has to unregister the listener; an empty listener list
        // proves it.
        GL2JNILib.enableAccelerometer(false, 30f);
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void aNewSurfaceSetsTheEngineUpBeforeItsSizeAndFrames() throws Exception {
        GL2JNIView view = startGame().glView;
        SurfaceHolder holder = view.getHolder();
        // Both surface callbacks are called directly. Height and width must come back unchanged in
        // the resize call.
        view.surfaceCreated(holder);
        view.surfaceChanged(holder, PixelFormat.RGBA_8888, 1280, 720);
        String calls = awaitEngine("step");
        // initGL and getViewSettings must be adjacent lines. That pair must come before the
        // resize, and the resize before the first frame step.
        int setUp = calls.indexOf("initGL\ngetViewSettings\n");
        assertTrue(calls, setUp >= 0 && setUp < calls.indexOf("resize 1280 720") && calls.indexOf("resize 1280 720") < calls.indexOf("step"));
    }

    @Test
    public void touchesReachTheEngineOnTheGLThreadWithPointerIds() throws Exception {
        GameActivity activity = startGame();
        CountDownLatch held = holdGLThread();
        GL2JNIView view = activity.glView;
        // The pointer index is packed into the action above ACTION_POINTER_INDEX_SHIFT, so this is
        // pointer index 1 going down.
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, 20, 30, 40));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 21, 31, 41));
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 11, 21, 31, 41));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 11, 21));
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 6));
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 5, 6, 7, 8));
        view.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, 5, 6, 7, 8));
        // The pause gives queued work time to run, so an empty log shows the events wait for the
        // held GL thread.
        Thread.sleep(100);
        assertFalse(engineCalls().contains("touchEvent"));

        held.countDown();
        // The log carries MotionEvent ids 0 and 1 as 1 and 2. Down and pointer-down log 1 for the
        // new pointer only, move logs 2 for each pointer, and a pointer-up or up logs 0 for the
        // lifted pointer. Cancel logs 0 for both pointers still down.
        assertTrue(afterGLThread().contains("touchEvent 1 10 20 1\ntouchEvent 1 30 40 2\ntouchEvent 2 11 21 1\n"
                + "touchEvent 2 31 41 2\ntouchEvent 0 31 41 2\ntouchEvent 0 11 21 1\n"
                + "touchEvent 1 5 6 1\ntouchEvent 1 7 8 2\ntouchEvent 0 5 6 1\ntouchEvent 0 7 8 2\n"));
    }

    @Test
    public void engineGetsPathsAndResourcesAndNoContextWithoutEgl() throws Exception {
        GameActivity activity = startGame();
        GL2JNILib.setupPaths();
        // Both the original-data and Documents paths lie under this folder in the app's files
        // directory.
        String root = activity.getFilesDir().getPath() + "/wali/cbws_BD/";
        assertTrue(engineCalls().contains("setPaths " + root + "AppOriginalData\n  local " + root + "Documents\n"));

        // getResource returns the file's bytes for a relative path; the first line of
        // robolectric.properties is the expected text. An unknown path gives null.
        assertEquals("sdk=35", new String(GL2JNILib.getResource("./robolectric.properties"), "UTF-8").split("\n")[0]);
        assertNull(GL2JNILib.getResource("./no-such-resource"));
        // The GL thread stand-in makes no EGL context, so there is none to switch to.
        assertFalse(GL2JNILib.setCurrentContext(0));
    }

    /**
     * Builds an event with one pointer per x,y pair, and each pointer id equals its index. For
     * example, touch(ACTION_MOVE, 11, 21, 31, 41) gives ids 0 and 1 at (11,21) and (31,41). An odd
     * last value is dropped.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Both times are zero, precision is 1, and meta state, buttons, device, edges, source and
        // flags are all zero.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
