/*
 * A SurfaceView that plays one video, from a URI or a file descriptor, through a MediaPlayer it
 * owns. Opening is deferred: setVideoFD() or setVideoURI() stores the source, but openVideo()
 * builds the player only when a surface holder exists, so surfaceCreated normally does the real
 * opening. Playback then starts from the prepared callback or from surfaceChanged, whichever sees
 * the player prepared with the surface matching the video size. Before preparation, start(),
 * pause() and seekTo() only set playRequested or seekWhenPrepared for those callbacks to act on.
 * Destroying the surface releases the player.
 */
package com.minelor.spartanwar.utils.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

import java.io.FileDescriptor;
import java.io.IOException;

public class VideoView extends SurfaceView
  implements MediaController.MediaPlayerControl
{
  /**
   * Set by the prepared callback and cleared each time openVideo() builds a player; the query
   * methods check it before touching the player.
   */
  boolean prepared;
  private Uri videoUri;
  private FileDescriptor videoFileDescriptor;
  Context context;
  SurfaceHolder surfaceHolder = null;
  MediaPlayer mediaPlayer = null;
  int videoWidth;
  int videoHeight;
  int surfaceWidth;
  int surfaceHeight;
  MediaController mediaController;
  MediaPlayer.OnCompletionListener completionListener;
  MediaPlayer.OnPreparedListener preparedListener;
  int bufferPercent;
  MediaPlayer.OnErrorListener errorListener;
  /**
   * Records the video size and fixes the surface to it. If the surface already has that size, it
   * applies the pending seek and starts when requested. Otherwise it returns, and surfaceChanged
   * finishes the job once the new size arrives. Example: a 640x360 video on a surface reported as
   * 1280x720 returns early; setFixedSize(640, 360) then brings a surfaceChanged with 640x360,
   * which starts playback.
   */
  MediaPlayer.OnPreparedListener preparedHandler = new MediaPlayer.OnPreparedListener()
  {
    public void onPrepared(MediaPlayer player)
    {
      VideoView.this.prepared = true;
      if (VideoView.this.preparedListener != null)
        VideoView.this.preparedListener.onPrepared(VideoView.this.mediaPlayer);
      if (VideoView.this.mediaController != null)
        VideoView.this.mediaController.setEnabled(true);
      VideoView.this.videoWidth = player.getVideoWidth();
      VideoView.this.videoHeight = player.getVideoHeight();
      // A zero size means no picture size is known, so the surface is left as it is and a
      // requested start happens at once.
      if ((VideoView.this.videoWidth == 0) || (VideoView.this.videoHeight == 0))
      {
        Log.d("VideoView", "Couldn't get video size after prepare(): " + VideoView.this.videoWidth + "/" + VideoView.this.videoHeight);
        if (VideoView.this.playRequested)
          VideoView.this.mediaPlayer.start();
      }
      else
      {
        VideoView.this.getHolder().setFixedSize(VideoView.this.videoWidth, VideoView.this.videoHeight);
        if ((VideoView.this.surfaceWidth != VideoView.this.videoWidth) || (VideoView.this.surfaceHeight != VideoView.this.videoHeight))
          return;
        if (VideoView.this.seekWhenPrepared != 0)
          VideoView.this.mediaPlayer.seekTo(VideoView.this.seekWhenPrepared);
        if (VideoView.this.playRequested)
        {
          VideoView.this.mediaPlayer.start();
          if (VideoView.this.mediaController != null)
            VideoView.this.mediaController.show();
        }
        else if (!VideoView.this.isPlaying() && ((VideoView.this.seekWhenPrepared != 0) || (VideoView.this.getCurrentPosition() > 0)) && (VideoView.this.mediaController != null))
          VideoView.this.mediaController.show(0);
      }
    }
  };
  private MediaPlayer.OnCompletionListener completionHandler = new MediaPlayer.OnCompletionListener()
  {
    public void onCompletion(MediaPlayer player)
    {
      if (VideoView.this.mediaController != null)
        VideoView.this.mediaController.hide();
      if (VideoView.this.completionListener != null)
        VideoView.this.completionListener.onCompletion(VideoView.this.mediaPlayer);
    }
  };
  /**
   * The outside error listener gets the first say. If it is missing or returns false and the view
   * is still attached to a window, a dialog is shown whose button reports completion. Returning
   * true tells MediaPlayer the error was handled, so MediaPlayer does not also call the completion
   * handler.
   */
  private MediaPlayer.OnErrorListener errorHandler = new MediaPlayer.OnErrorListener()
  {
    public boolean onError(MediaPlayer player, int frameworkError, int implError)
    {
      Log.d("VideoView", "Error: " + frameworkError + "," + implError);
      if (VideoView.this.mediaController != null)
        VideoView.this.mediaController.hide();
      if ((VideoView.this.errorListener == null || !VideoView.this.errorListener.onError(VideoView.this.mediaPlayer, frameworkError, implError)) && VideoView.this.getWindowToken() != null)
      {
        new AlertDialog.Builder(VideoView.this.context).setTitle("Error").setMessage("There is an unknown error").setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            if (VideoView.this.completionListener != null)
              VideoView.this.completionListener.onCompletion(VideoView.this.mediaPlayer);
          }
        }).setCancelable(false).show();
      }
      return true;
    }
  };
  private MediaPlayer.OnBufferingUpdateListener bufferingHandler = new MediaPlayer.OnBufferingUpdateListener()
  {
    public void onBufferingUpdate(MediaPlayer player, int percent)
    {
      VideoView.this.bufferPercent = percent;
    }
  };
  /**
   * Set by start() before preparation; cleared by pause(), by a start on a prepared player and by
   * each new source.
   */
  boolean playRequested;
  /**
   * Position in milliseconds stored by seekTo() before preparation; 0 means no seek.
   */
  int seekWhenPrepared;
  SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback(){
        // Second place playback can begin: once prepared and the surface matches the video size,
        // it applies any pending seek and starts.
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h){
            VideoView.this.surfaceWidth = w;
            VideoView.this.surfaceHeight = h;
            if(VideoView.this.prepared&&VideoView.this.videoWidth==w&&VideoView.this.videoHeight==h){
                if(VideoView.this.seekWhenPrepared!=0)
                    VideoView.this.mediaPlayer.seekTo(VideoView.this.seekWhenPrepared);
                VideoView.this.mediaPlayer.start();
                if(VideoView.this.mediaController!=null)
                    VideoView.this.mediaController.show();
            }
        }

        // The first point at which openVideo() can get past its holder check.
        public void surfaceCreated(SurfaceHolder holder){
            VideoView.this.surfaceHolder = holder;
            VideoView.this.openVideo();
        }

        // The holder must not be used after this, so it is dropped and the player is reset and
        // released; a later surfaceCreated opens the stored source again.
        public void surfaceDestroyed(SurfaceHolder holder){
            VideoView.this.surfaceHolder = null;
            if(VideoView.this.mediaController!=null)
                VideoView.this.mediaController.hide();
            if(VideoView.this.mediaPlayer!=null){
                VideoView.this.mediaPlayer.reset();
                VideoView.this.mediaPlayer.release();
                VideoView.this.mediaPlayer = null;
            }
        }
    }
;

  public VideoView(Context context)
  {
    super(context);
    this.context = context;
    initView();
  }

  public VideoView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
    this.context = context;
    initView();
  }

  public VideoView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    initView();
  }

  /**
   * Needs both a player and a controller, so it is called from setMediaController() and again
   * after openVideo() creates a player. The controller anchors to the parent view when there is
   * one and stays disabled until prepared.
   */
  private void attachController()
  {
    if ((this.mediaPlayer != null) && (this.mediaController != null))
    {
      this.mediaController.setMediaPlayer(this);
      View anchor = this;
      if ((getParent() instanceof View))
        anchor = (View)getParent();
      this.mediaController.setAnchorView(anchor);
      this.mediaController.setEnabled(this.prepared);
    }
  }

  /**
   * Registers the surface callbacks that drive opening and playback, and takes focus so key events
   * reach onKeyDown().
   */
  private void initView()
  {
    this.videoWidth = 0;
    this.videoHeight = 0;
    getHolder().addCallback(this.surfaceCallback);
    // Newer platforms ignore the surface type.
    getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    setFocusable(true);
    setFocusableInTouchMode(true);
    requestFocus();
  }

  private void toggleController()
  {
    if (this.mediaController.isShowing())
    {
      this.mediaController.hide();
      return;
    }
    this.mediaController.show();
  }

  @Override
  public boolean canPause()
  {
    return true;
  }

  @Override
  public boolean canSeekBackward()
  {
    return true;
  }

  @Override
  public boolean canSeekForward()
  {
    return true;
  }

  @Override
  public int getAudioSessionId()
  {
    return 0;
  }

  @Override
  public int getBufferPercentage()
  {
    if (this.mediaPlayer != null)
      return this.bufferPercent;
    return 0;
  }

  @Override
  public int getCurrentPosition()
  {
    if ((this.mediaPlayer != null) && (this.prepared))
      return this.mediaPlayer.getCurrentPosition();
    return 0;
  }

  @Override
  public int getDuration()
  {
    if ((this.mediaPlayer != null) && (this.prepared))
      return this.mediaPlayer.getDuration();
    return -1;
  }

  @Override
  public boolean isPlaying()
  {
    if ((this.mediaPlayer != null) && (this.prepared))
      return this.mediaPlayer.isPlaying();
    return false;
  }

  /**
   * Back, volume, menu and call keys always go to the default handling. With a prepared player and
   * a controller, the headset hook toggles play and pause and is consumed; any other key toggles
   * the controller and is still passed on.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(this.prepared&&keyCode!=KeyEvent.KEYCODE_BACK&&(keyCode!=KeyEvent.KEYCODE_VOLUME_UP)&&(keyCode!=KeyEvent.KEYCODE_VOLUME_DOWN)&&(keyCode!=KeyEvent.KEYCODE_MENU)&&(keyCode!=KeyEvent.KEYCODE_CALL)&&(keyCode!=KeyEvent.KEYCODE_ENDCALL)&&this.mediaPlayer!=null&&this.mediaController!=null){
        if(keyCode==KeyEvent.KEYCODE_HEADSETHOOK){
            if(this.mediaPlayer.isPlaying()){
                this.pause();
                this.mediaController.show();
            }else{
                this.start();
                this.mediaController.hide();
            }
            return true;
        }
        this.toggleController();
    }
    return super.onKeyDown(keyCode, event);
}

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // With an exact or at-most spec the parent's size wins; only an unspecified spec uses the
    // video size.
    int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
    int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
    // keep the video's aspect ratio inside the measured bounds
    if ((this.videoWidth > 0) && (this.videoHeight > 0))
    {
      // Example: a 640x360 video in 1280x800 bounds gives 640*800 = 512000 > 360*1280 = 460800, so
      // height becomes 1280*360/640 = 720 and the view measures 1280x720.
      if (this.videoWidth * height > this.videoHeight * width)
        height = width * this.videoHeight / this.videoWidth;
      else if (this.videoWidth * height < this.videoHeight * width)
        width = height * this.videoWidth / this.videoHeight;
    }
    setMeasuredDimension(width, height);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Returns false, so this view does not receive the rest of a gesture whose down event it saw.
    if ((this.prepared) && (this.mediaPlayer != null) && (this.mediaController != null))
      toggleController();
    return false;
  }

  @Override
  public boolean onTrackballEvent(MotionEvent event)
  {
    if ((this.prepared) && (this.mediaPlayer != null) && (this.mediaController != null))
      toggleController();
    return false;
  }

  /**
   * Clears playRequested even before preparation, so a start requested earlier is dropped.
   */
  @Override
  public void pause(){
        if(this.mediaPlayer!=null&&this.prepared&&this.mediaPlayer.isPlaying())
        this.mediaPlayer.pause();
      this.playRequested = false;
  }

  /**
   * Stops before releasing and leaves mediaPlayer null, so the query methods then return their
   * idle values.
   */
  public void releasePlayer()
  {
    if (this.mediaPlayer != null)
    {
      this.mediaPlayer.stop();
      this.mediaPlayer.release();
      this.mediaPlayer = null;
    }
  }

  @Override
  public void seekTo(int position)
  {
    if ((this.mediaPlayer != null) && (this.prepared))
    {
      this.mediaPlayer.seekTo(position);
      return;
    }
    this.seekWhenPrepared = position;
  }

  public void setMediaController(MediaController controller)
  {
    if (this.mediaController != null)
      this.mediaController.hide();
    this.mediaController = controller;
    attachController();
  }

  public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener)
  {
    this.completionListener = listener;
  }

  public void setOnErrorListener(MediaPlayer.OnErrorListener listener)
  {
    this.errorListener = listener;
  }

  public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener)
  {
    this.preparedListener = listener;
  }

  /**
   * Clears the URI so openVideo() uses the descriptor, and drops any pending start or seek from an
   * earlier source. The descriptor must stay valid until the surface exists, since opening may
   * wait until then.
   */
  public void setVideoFD(FileDescriptor fileDescriptor)
  {
    this.videoFileDescriptor = fileDescriptor;
    this.videoUri = null;
    this.playRequested = false;
    this.seekWhenPrepared = 0;
    openVideo();
    requestLayout();
    invalidate();
  }

  public void setVideoPath(String path)
  {
    setVideoURI(Uri.parse(path));
  }

  public void setVideoURI(Uri uri)
  {
    this.videoUri = uri;
    this.videoFileDescriptor = null;
    this.playRequested = false;
    this.seekWhenPrepared = 0;
    openVideo();
    requestLayout();
    invalidate();
  }

  @Override
  public void start()
  {
    if ((this.mediaPlayer != null) && (this.prepared))
    {
      this.mediaPlayer.start();
      this.playRequested = false;
      return;
    }
    this.playRequested = true;
  }

  /**
   * Does nothing until both a source and a surface holder exist; each pass past those checks
   * replaces any existing player with a new one that prepares asynchronously.
   */
  final void openVideo()
  {
    if ((this.videoUri == null) && (this.videoFileDescriptor == null))
      return;
    if (this.surfaceHolder == null)
      return;
    // ask the music service to pause its playback
    Intent intent = new Intent("com.android.music.musicservicecommand");
    intent.putExtra("command", "pause");
    this.context.sendBroadcast(intent);
    if (this.mediaPlayer != null)
    {
      this.mediaPlayer.reset();
      this.mediaPlayer.release();
      this.mediaPlayer = null;
    }
    try
    {
      this.mediaPlayer = new MediaPlayer();
      this.mediaPlayer.setOnPreparedListener(this.preparedHandler);
      this.prepared = false;
      this.mediaPlayer.setOnCompletionListener(this.completionHandler);
      this.mediaPlayer.setOnErrorListener(this.errorHandler);
      this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingHandler);
      this.bufferPercent = 0;
      if (this.videoUri != null)
        this.mediaPlayer.setDataSource(this.context, this.videoUri);
      else
        this.mediaPlayer.setDataSource(this.videoFileDescriptor);
      this.mediaPlayer.setDisplay(this.surfaceHolder);
      this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      this.mediaPlayer.setScreenOnWhilePlaying(true);
      // Returns at once; preparedHandler runs when the player is ready.
      this.mediaPlayer.prepareAsync();
      attachController();
    }
    catch (IOException ioException)
    {
      Log.w("VideoView", "Unable to open content: " + this.videoUri, ioException);
      // Open failures go through the same handler as playback errors, so the outside listener and
      // the dialog see them too.
      this.errorHandler.onError(this.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    }
    catch (IllegalArgumentException argumentException)
    {
      Log.w("VideoView", "Unable to open content: " + this.videoUri, argumentException);
      this.errorHandler.onError(this.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    }
  }
}
