package com.minelor.spartanwar;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as the launcher intent starts it, lets the unpacking and the splash run to the
 * running game and prints what the screen shows at each step: `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        GameActivity game = controller.get();
        print("started", game);

        // The first run unpacks the game data on its own thread; the splash follows it.
        for (int i = 0; i < 200 && game.glView == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            print(game.getRootLayout().getChildCount() == 0 ? "splash" : "running", game);
            Thread.sleep(10);
        }

        // The OS gives the game's view its surface: created, then sized.
        int logStart = GameTestBase.engineLog().length();
        SurfaceHolder holder = game.glView.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(game.glView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1280, 720);
        }
        Thread.sleep(200);
        printEngineCalls(GameTestBase.engineLog().substring(logStart));

        game.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        print("back pressed", game);
    }

    private static String lastShown = "";
    private static int dialogsSeen = 0;

    private static void print(String step, GameActivity game) {
        StringBuilder shown = new StringBuilder();
        ViewGroup root = game.getRootLayout();
        shown.append("root layout: ").append(root == null ? "none" : root.getClass().getSimpleName());
        if (root != null) {
            shown.append(", background: ").append(describe(root.getBackground()));
            for (int i = 0; i < root.getChildCount(); i++) {
                View child = root.getChildAt(i);
                shown.append(", child: ").append(child.getClass().getSimpleName());
            }
        }
        // Dialogs shown since the last step, also those already closed again (the unpacking one).
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogsSeen; i < dialogs.size(); i++) {
            Dialog dialog = dialogs.get(i);
            shown.append(", dialog").append(dialog.isShowing() ? "" : " (closed)").append(": ").append(text(dialog));
        }
        dialogsSeen = dialogs.size();
        String line = shown.toString();
        if (!line.equals(lastShown)) {
            System.out.println("[" + step + "] " + line);
            lastShown = line;
        }
    }

    /** Prints the engine's calls, a run of frames ("step") as one line with its count. */
    private static void printEngineCalls(String calls) {
        String[] lines = calls.split("\n");
        for (int i = 0; i < lines.length; i++) {
            int n = 1;
            while (i + 1 < lines.length && lines[i + 1].equals(lines[i])) {
                i++;
                n++;
            }
            System.out.println("[engine] " + lines[i] + (n > 1 ? " x" + n : ""));
        }
    }

    private static String describe(Drawable background) {
        if (background instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
            return String.format("image %dx%d #%06X", bitmap.getWidth(), bitmap.getHeight(), bitmap.getPixel(0, 0) & 0xFFFFFF);
        }
        if (background instanceof ColorDrawable) {
            return String.format("colour #%06X", ((ColorDrawable) background).getColor() & 0xFFFFFF);
        }
        return String.valueOf(background);
    }

    private static String text(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            text.append('"').append(((TextView) view).getText()).append("\" ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
