/*
 * Static front end over one shared MoviePlayer: callers start a movie with playMovie() and poll
 * isMovieFinished() until it reports true. initialize() must run first, since every other method
 * uses the player it creates.
 */
package com.minelor.spartanwar.utils.video;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.system.Logger;

import java.io.File;

public class VideoEngine
{
  public static boolean playing = false;
  static MoviePlayer player = null;
  // True from playMovie() until its posted play() has run, so a poll meanwhile does not see the
  // movie as finished.
  private static volatile boolean starting = false;

  static native void releaseJNI();
  private static native void initJNI();

  public static void initialize()
  {
    player = new MoviePlayer(GameActivity.instance);
    initJNI();
  }

  public static boolean isMovieFinished()
  {
    // Example: for a missing file playMovie() sets playing but posts nothing, so the first poll
    // finds no video, reports finished and clears playing.
    boolean finished = !starting && player.isFinished();
    if (finished)
      playing = false;
    return finished;
  }

  public static void pauseMovie()
  {
    player.pauseMovie();
  }

  public static void playMovie(final String path, final boolean showSkip)
  {
    playing = true;
    if (new File(path).exists())
    {
      starting = true;
      // MoviePlayer adds and removes views, so play() is run on the UI thread.
      GameActivity.instance.runOnUiThread(new Runnable()
      {
          public void run()
          {
              player.play(path, showSkip);
              starting = false;
          }}
      );
    }
    else
      Logger.logError("VideoEngine", path + " does not exists!");
  }

  public static void release()
  {
    // Only releaseJNI() is posted to the GL thread; the player is destroyed on the calling thread.
    GameActivity.instance.glView.runOnGLThread(new Runnable()
        {
            public void run()
            {
                VideoEngine.releaseJNI();
            }
        }
    );
    player.destroy();
    player = null;
  }

  public static void resumeMovie()
  {
    player.resumeMovie();
  }
}
