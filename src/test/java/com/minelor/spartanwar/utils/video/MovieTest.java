/*
 * Checks VideoEngine.playMovie with a four-byte file written to the files directory. Playing adds
 * a VideoView to the root layout and hides glView. With true as the second argument it also adds
 * an ImageButton for skipping. Skipping, completion, a missing file or a file that cannot be
 * opened all show glView again and make isMovieFinished report true. Pausing and resuming the game
 * stops and restarts the video's play request.
 */
package com.minelor.spartanwar.utils.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.GameTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MovieTest extends GameTestBase {

    /**
     * Returns the first direct child of the root layout with the given type, or null; nested views
     * are not searched.
     */
    private static <T extends View> T child(GameActivity activity, Class<T> type) {
        ViewGroup root = activity.getRootLayout();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i))) {
                return type.cast(root.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void movieHidesTheGamePausesWithItAndSkipShowsTheGameAgain() throws Exception {
        GameActivity activity = startGame();
        File movie = new File(activity.getFilesDir(), "intro.mp4");
        Files.write(movie.toPath(), new byte[] {0, 0, 0, 24});
        VideoEngine.playMovie(movie.getPath(), true);
        VideoView video = child(activity, VideoView.class);
        assertEquals(View.INVISIBLE, activity.glView.getVisibility());
        assertFalse(VideoEngine.isMovieFinished());
        assertTrue(video.playRequested);
        // Pausing the game clears the play request, and resuming it sets the request again.
        game.pause();
        assertFalse(video.playRequested);
        game.resume();
        assertTrue(video.playRequested);

        ImageButton skip = child(activity, ImageButton.class);
        // The skip button starts at zero width and only gets WRAP_CONTENT after a touch-down on
        // the video.
        assertEquals(0, skip.getLayoutParams().width);
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, skip.getLayoutParams().width);
        // The skip click shows glView, takes the video out of the layout and clears playing.
        skip.performClick();
        assertEquals(View.VISIBLE, activity.glView.getVisibility());
        assertNull(video.getParent());
        assertTrue(VideoEngine.isMovieFinished());
        assertFalse(VideoEngine.playing);
    }

    @Test
    public void movieEndShowsTheGameAndAMissingMovieCountsAsFinished() throws Exception {
        GameActivity activity = startGame();
        File movie = new File(activity.getFilesDir(), "intro.mp4");
        Files.write(movie.toPath(), new byte[] {0, 0, 0, 24});
        // Called from a thread that is not the UI thread, so the play work waits on the main
        // looper.
        Thread engine = new Thread(() -> VideoEngine.playMovie(movie.getPath(), false));
        engine.start();
        engine.join();
        // Polled before the UI thread has run the play task.
        assertFalse(VideoEngine.isMovieFinished());
        shadowOf(Looper.getMainLooper()).idle();
        VideoView video = child(activity, VideoView.class);
        // With false as the second argument, no skip button is added.
        assertNull(child(activity, ImageButton.class));
        // Calling the completion listener directly stands for the end of the movie.
        video.completionListener.onCompletion(null);
        assertEquals(View.VISIBLE, activity.glView.getVisibility());
        assertTrue(VideoEngine.isMovieFinished());

        VideoEngine.playMovie(new File(activity.getFilesDir(), "missing.mp4").getPath(), true);
        // For a missing file, playing stays true after the call. The first isMovieFinished poll
        // reports true and clears it.
        assertTrue(VideoEngine.playing);
        assertTrue(VideoEngine.isMovieFinished());
        assertFalse(VideoEngine.playing);
    }

    @Test
    public void aMovieThatCannotBeOpenedLeavesTheGameShown() throws Exception {
        GameActivity activity = startGame();
        // A folder passes the file check but cannot be read.
        VideoEngine.playMovie(activity.getFilesDir().getPath(), true);
        assertNull(child(activity, VideoView.class));
        assertNull(child(activity, ImageButton.class));
        assertTrue(VideoEngine.isMovieFinished());

        // The player knows no media here, so it cannot open this one.
        File movie = new File(activity.getFilesDir(), "intro.mp4");
        Files.write(movie.toPath(), new byte[] {0, 0, 0, 24});
        VideoEngine.playMovie(movie.getPath(), false);
        VideoView video = child(activity, VideoView.class);
        // Creating the surface makes the open fail and an alert appear. Clicking OK and then
        // running the looper shows the game again and removes the video.
        video.surfaceCallback.surfaceCreated(video.getHolder());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.glView.getVisibility());
        assertNull(video.getParent());
        assertTrue(VideoEngine.isMovieFinished());
    }
}
