/*
 * Holds a view's EGL setup (config chooser, context and window-surface factories, GL wrapper,
 * debug flags and client version) and hands it to the GLThread that setRenderer creates and
 * starts. The factories, the chooser and the client version are locked once a thread exists, and
 * setRenderer fills any left unset with defaults. Surface callbacks, pause, resume, render mode
 * and queued events are all forwarded to that thread, so they need setRenderer to have run first.
 * Detaching from the window stops the thread. The next attach builds a new thread with the same
 * renderer and carries over the render mode.
 */
package com.minelor.spartanwar.utils.gl;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.minelor.spartanwar.utils.system.Logger;

/**
 * An implementation of SurfaceView that uses the dedicated surface for
 * displaying an OpenGL animation. This allows the animation to run in a separate
 * thread, without requiring that it be driven by the update mechanism of the
 * view hierarchy.
 */
public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	
	public GLSurfaceView(Context context) {
		super(context);
		init();
	}

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
	}
	
    /**
     * Guards the setters that must not change once setRenderer has created the GL thread.
     */
    private void checkRenderer() {
        if (glThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
    }
    
    /**
     * Like the other forwarding methods, this throws NullPointerException if it is called before
     * setRenderer.
     */
    public void queueEvent(Runnable r) {
        glThread.queueEvent(r);
    }
  
    public int getDebugFlags() {
        return debugFlags;
    }

    public boolean getPreserveEGLContextOnPause() {
      return preserveEGLContextOnPause;
    }

    public int getRenderMode() {
        return glThread.getRenderMode();
    }
    
    public void onPause() {
        glThread.onPause();
    }
    
    public void onResume() {
		 glThread.onResume();
    }
    
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("GLSurfaceView", "onAttachedToWindow reattach =" + wantsReattach);
        // wantsReattach is set only by onDetachedFromWindow, so the first attach keeps the thread
        // that setRenderer already started.
        if (wantsReattach && renderer != null) {
            // Reattach the renderer
        	int renderMode;
            
            if (glThread != null) {
                renderMode = glThread.getRenderMode();
            } else {
            	// Without an old thread, mode 1 is used, and the setRenderMode call below is
            	// skipped for 1, so the new thread keeps the mode it starts with.
            	renderMode = 1;
            }
            
            glThread = new GLThread(this, renderer);
            
            if (renderMode != 1) {
                glThread.setRenderMode(renderMode);
            }
            
            glThread.start();
        }
        
        wantsReattach = false;
    }

 @Override
    protected void onDetachedFromWindow() {
        Log.d("GLSurfaceView", "onDetachedFromWindow");
        if (glThread != null) {
            // Stops the GL thread through requestExitAndWait before the superclass detaches the
            // view.
            glThread.requestExitAndWait();
        }

        // Tells onAttachedToWindow to build a new thread if the view is attached again.
        wantsReattach = true;
        super.onDetachedFromWindow();
    }
 
    public void setDebugFlags(int debugFlags) {
        this.debugFlags = debugFlags;
    }
    
    public void setEGLConfigChooser(ConfigChooser configChooser) {
        checkRenderer();
        eglConfigChooser = configChooser;
    }
    
    /**
     * Installs a SimpleEGLConfigChooser with or without depth. Like the other chooser setter, it
     * is locked once the thread exists.
     */
    public void setEGLConfigChooser(boolean needDepth) {
        setEGLConfigChooser(new SimpleEGLConfigChooser(this, needDepth));
    }
 
    public void setEGLContextClientVersion(int version) {
        checkRenderer();
        eglContextClientVersion = version;
    }
    
    public void setEGLContextFactory(EGLContextFactory factory) {
        checkRenderer();
        eglContextFactory = factory;
    }
    
    public void setEGLWindowSurfaceFactory(EGLWindowSurfaceFactory factory) {
        checkRenderer();
        eglWindowSurfaceFactory = factory;
    }

    public void setGLWrapper(GLWrapper glWrapper) {
        this.glWrapper = glWrapper;
    }
    
    /**
     * Not guarded by checkRenderer, so it can still change after setRenderer.
     */
    public void setPreserveEGLContextOnPause(boolean preserveOnPause) {
      preserveEGLContextOnPause = preserveOnPause;
    }

    public void setRenderMode(int renderMode) {
        glThread.setRenderMode(renderMode);
    }
   
 /**
  * Call this only once, because a second call throws IllegalStateException. The defaults are a
  * SimpleEGLConfigChooser with depth, DefaultContextFactory and DefaultWindowSurfaceFactory. The
  * renderer is kept so that onAttachedToWindow can build a new thread.
  */
 public void setRenderer(Renderer renderer) {
        checkRenderer();
        if (eglConfigChooser == null) {
            eglConfigChooser = new SimpleEGLConfigChooser(this, true);
        }
        if (eglContextFactory == null) {
            eglContextFactory = new DefaultContextFactory(this);
        }
        if (eglWindowSurfaceFactory == null) {
            eglWindowSurfaceFactory = new DefaultWindowSurfaceFactory();
        }
        this.renderer = renderer;
        glThread = new GLThread(this, renderer);
        glThread.start();
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    	Logger.debug("GLSurfaceView", String.format("surfaceChanged: format: %d, w: %d, h: %d", format, w, h));
    	// Passes the new pixel size to the GL thread.
    	glThread.onWindowResize(w, h);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	glThread.surfaceCreated();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	glThread.surfaceDestroyed();
    }
	

	boolean enabled = true;
	
	private boolean wantsReattach;
    int debugFlags;
    int eglContextClientVersion;
    private Renderer renderer;
    boolean preserveEGLContextOnPause;
    GLThread glThread;
    EGLContextFactory eglContextFactory;
    EGLWindowSurfaceFactory eglWindowSurfaceFactory;
    GLWrapper glWrapper;
    ConfigChooser eglConfigChooser;

    /**
     * Shared by every GLSurfaceView in the process.
     */
    static final GLThreadManager threadManager = new GLThreadManager();
}
