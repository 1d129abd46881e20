package com.minelor.spartanwar;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.minelor.spartanwar.utils.data.DataUtils;
import com.minelor.spartanwar.utils.gl.GL2JNIView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameActivityTest extends GameTestBase {
    private ActivityController<GameActivity> controller;

    @Test
    public void bootShowsLayoutHoldsWakeLockAndChecksStorage() throws Exception {
        // Only create runs here, so everything checked below happens in onCreate.
        controller = Robolectric.buildActivity(GameActivity.class).create();
        GameActivity game = controller.get();
        assertSame(game, GameActivity.instance);
        assertNotNull(game.getRootLayout().getBackground());
        // The wake lock is held while booting and released once the game view is up.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // No external storage here: the data goes to the files dir.
        assertFalse(DataUtils.isExternalStorageMounted());
        assertTrue(DataUtils.isStorageRedirected());
        // Lets the unpacking it started finish here, so that its messages reach no later test.
        runToGame(controller);
    }

    @Test
    public void firstRunUnpacksThenLaterRunGoesStraightToSplash() throws Exception {
        controller = launch();
        GameActivity game = runToGame(controller);
        // Storage is redirected, so the data is unpacked under the files dir.
        File data = new File(game.getFilesDir(), "wali/cbws_BD/AppOriginalData");
        assertTrue(data.isDirectory());
        assertTrue(DataUtils.getPreferences().getBoolean("KEY_HAS_UNZIP_DATA", false));
        // The first dialog shown is the unpack progress, which is dismissed when unpacking ends.
        Dialog unzip = ShadowDialog.getShownDialogs().get(0);
        assertTrue(unzip instanceof ProgressDialog);
        assertFalse(unzip.isShowing());
        controller.pause().stop().destroy();
        // mainHandler is pointed back at the base class's handler before the second launch.
        GameActivity.mainHandler = handler;

        int shown = ShadowDialog.getShownDialogs().size();
        ActivityController<GameActivity> again = launch();
        // The unpack flag in preferences skips unpacking, so the second launch shows no new
        // dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertNotNull(runToGame(again).glView);
    }

    @Test
    public void splashStartsTheGame() throws Exception {
        int logStart = engineLog().length();
        controller = launch();
        // 1.4 seconds in, the splash is still up and there is no GL view yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(controller.get().glView);
        GameActivity game = runToGame(controller);
        assertTrue(game.glView instanceof GL2JNIView);
        assertSame(game.getRootLayout(), game.glView.getParent());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Gives the engine 100 ms to write its log before it is read.
        Thread.sleep(100);
        assertTrue(engineLog().substring(logStart).contains("callLuaOnResume"));
        // The screen-off receiver exists once the game runs; destroy unregisters it.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
    }

    @Test
    public void sessionPausesOnStopAndScreenOffAndReleasesOnDestroy() throws Exception {
        controller = launch();
        GameActivity game = runToGame(controller);
        controller.pause().stop();
        assertTrue(game.stopped);
        controller.restart().start().resume();
        assertFalse(game.stopped);

        // Screen-off stops the session just as onStop does.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.stopped);
        Thread.sleep(100);
        String log = engineLog();
        // The last change reported is 1, after the resume's 0.
        assertTrue(log.lastIndexOf("stateChanged 1") > log.lastIndexOf("stateChanged 0"));

        controller.pause().stop().destroy();
        assertNull(GameActivity.instance);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        controller = launch();
        GameActivity game = runToGame(controller);
        game.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The negative button keeps the game running; the positive one finishes it.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isFinishing());

        game.onBackPressed();
        exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void backFromTheBackgroundRunsThePausePage() throws Exception {
        controller = launch();
        runToGame(controller);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = RuntimeEnvironment.getApplication().getPackageName();
        // A cached process counts as in the background while the activity stops.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        controller.pause().stop();

        // Coming back in the foreground shows the pause page's toast.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        controller.restart().start().resume();
        assertEquals("继续游戏", ShadowToast.getTextOfLatestToast());
    }
}
