/*
 * Plays one movie file full screen over the game's root layout, hiding the GL view while it runs.
 * play() first tears down any earlier movie. It then adds a fresh VideoView, plus the skip button
 * if asked, and hands the view the open file's descriptor. releaseVideo() undoes all of that and
 * is the common exit for completion, skipping, destroy() and a failed start. A null videoView is
 * the only playback state: isFinished() reads it and each exit clears it.
 */
package com.minelor.spartanwar.utils.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.resources.ResourceUtils;
import com.minelor.spartanwar.utils.system.Logger;
import com.minelor.spartanwar.utils.system.SystemInfo;

import java.io.FileInputStream;
import java.io.IOException;

public class MoviePlayer
  implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, View.OnClickListener, View.OnTouchListener, Animation.AnimationListener
{
  private Animation fadeOutAnim = null;
  /**
   * Kept open while the movie plays, because VideoView opens the descriptor only once its surface
   * exists; releaseVideo() closes it after the player is released.
   */
  private FileInputStream movieStream = null;
  private ImageButton skipButton = null;
  /**
   * True between the fade's start and end callbacks; onTouch() uses it to choose between hiding
   * and showing the button.
   */
  private boolean skipAnimating = false;
  private RelativeLayout.LayoutParams skipParams = null;
  private RelativeLayout.LayoutParams videoParams = null;
  private VideoView videoView = null;
  /**
   * Read by both addVideoViews() and releaseVideo(), so play() changes it only after the earlier
   * movie's button has been removed.
   */
  private boolean showSkip = false;
  private Context context = null;

  public MoviePlayer(Context context)
  {
    this.context = context;
    this.videoParams = new RelativeLayout.LayoutParams(SystemInfo.getScreenWidth(), SystemInfo.getScreenHeight());
    this.videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    // Zero size keeps the button hidden until a touch. The two rules pin it to the bottom right.
    // Example: a 1280 px wide screen gives a right margin of 1280/14 = 91 px.
    this.skipParams = new RelativeLayout.LayoutParams(0, 0);
    this.skipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    this.skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    this.skipParams.rightMargin = (SystemInfo.getScreenWidth() / 14);
    this.skipParams.bottomMargin = 15;
    this.fadeOutAnim = AnimationUtils.loadAnimation(this.context, ResourceUtils.getAnimId("skip_fadeout_anim"));
    this.fadeOutAnim.setFillAfter(true);
    this.fadeOutAnim.setAnimationListener(this);
    this.skipButton = new ImageButton(this.context);
    this.skipButton.setImageResource(ResourceUtils.getDrawableId("skip"));
    this.skipButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    this.skipButton.setBackgroundDrawable(context.getResources().getDrawable(ResourceUtils.getDrawableId("movie_skip_btn_shape")));
    this.skipButton.setOnClickListener(this);
  }

  /**
   * A new VideoView is built for each movie. The skip button goes in with the zero-size
   * skipParams, so it stays hidden until a touch.
   */
  private void addVideoViews()
  {
    this.videoView = new VideoView(this.context);
    GameActivity.instance.getRootLayout().addView(this.videoView, this.videoParams);
    this.videoView.setOnTouchListener(this);
    this.videoView.setOnErrorListener(this);
    this.videoView.setOnCompletionListener(this);
    if (this.showSkip)
      GameActivity.instance.getRootLayout().addView(this.skipButton, this.skipParams);
  }

  private void releaseVideo()
  {
    // Returns at once when no movie is loaded, so a second call does nothing. The player is
    // released before its view leaves the layout, and the stream is closed only after that.
    if (this.videoView != null)
    {
      if (this.showSkip)
        GameActivity.instance.getRootLayout().removeView(this.skipButton);
      this.videoView.releasePlayer();
      GameActivity.instance.getRootLayout().removeView(this.videoView);
      this.videoView = null;
      if (this.movieStream != null)
      {
        try
        {
          this.movieStream.close();
        }
        catch (IOException ioException)
        {
          ioException.printStackTrace();
        }
        this.movieStream = null;
      }
      System.gc();
    }
  }

  /**
   * Hides by resizing: WRAP_CONTENT sizes the button to its image, zero collapses it, and
   * disabling blocks clicks while hidden. It edits the params the button was added with, so the
   * button must be in the layout, which happens only when showSkip is set.
   */
  private void setSkipVisible(boolean visible)
  {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.skipButton.getLayoutParams();
    if (visible)
    {
      layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
      layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
    }
    else
    {
      layoutParams.width = 0;
      layoutParams.height = 0;
    }
    this.skipButton.setLayoutParams(layoutParams);
    this.skipButton.setEnabled(visible);
  }

  public void destroy()
  {
    releaseVideo();
    this.context = null;
  }

  public boolean isFinished()
  {
    return this.videoView == null;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.skipAnimating = false;
    setSkipVisible(false);
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
    this.skipAnimating = true;
  }

  @Override
  public void onClick(View view)
  {
    this.skipButton.clearAnimation();
    setSkipVisible(false);
    skip();
  }

  @Override
  public void onCompletion(MediaPlayer player)
  {
    // This restores the GL view hidden by play().
    GameActivity.instance.glView.setVisibility(View.VISIBLE);
    releaseVideo();
  }

  @Override
  public boolean onError(MediaPlayer player, int what, int extra)
  {
    // Only logs. Returning false lets VideoView show its error dialog, whose button then calls
    // onCompletion() to restore the GL view and release the movie.
    switch (what)
    {
    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
      Logger.logError("MoviePlayer", "MEDIA_ERROR_UNKNOWN");
      break;
    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
      Logger.logError("MoviePlayer", "MEDIA_ERROR_SERVER_DIED");
      break;
    case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
      Logger.logError("MoviePlayer", "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
      break;
    default:
      break;
    }
    return false;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    boolean handled = true;
    int action = event.getAction();
    int actionMasked = event.getActionMasked();
    // A tap during the fade hides the button at once. Otherwise the button is shown and the fade
    // restarts.
    if ((this.showSkip) && ((action == MotionEvent.ACTION_DOWN) || (actionMasked == MotionEvent.ACTION_DOWN) || (actionMasked == MotionEvent.ACTION_POINTER_DOWN)))
    {
      if (this.skipAnimating)
      {
        this.skipButton.clearAnimation();
        setSkipVisible(false);
      }
      else
      {
        setSkipVisible(true);
        this.skipButton.startAnimation(this.fadeOutAnim);
      }
    }
    else
      handled = false;
    return handled;
  }

  public void pauseMovie()
  {
    if (this.videoView != null)
      this.videoView.pause();
  }

  /**
   * Views go in before the descriptor is set, because VideoView opens it only when its surface is
   * created. A start() before preparation just records the request for the prepared or surface
   * callback to carry out.
   */
  public void play(String path, boolean showSkip)
  {
    releaseVideo();
    this.showSkip = showSkip;
    addVideoViews();
    try
    {
      this.movieStream = new FileInputStream(path);
      this.videoView.setVideoFD(this.movieStream.getFD());
      this.videoView.requestFocus();
      this.videoView.start();
      // Reached only when nothing above threw, so a failed start leaves the GL view showing.
      GameActivity.instance.glView.setVisibility(View.INVISIBLE);
    }
    catch (Exception exception)
    {
      // Takes the views off the layout again; a null videoView makes isFinished() report true.
      releaseVideo();
      this.videoView = null;
      if (this.movieStream != null)
      {
        try
        {
          this.movieStream.close();
        }
        catch (IOException ioException)
        {
          ioException.printStackTrace();
        }
        this.movieStream = null;
      }
      Logger.logException("MoviePlayer", exception);
    }
  }

  public void resumeMovie()
  {
    if (this.videoView != null)
      this.videoView.start();
  }

  public void skip()
  {
    if (this.videoView != null)
    {
      this.videoView.releasePlayer();
      GameActivity.instance.glView.setVisibility(View.VISIBLE);
      releaseVideo();
    }
  }
}
