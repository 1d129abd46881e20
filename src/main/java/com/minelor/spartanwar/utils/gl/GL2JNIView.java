/*
 * A GLSurfaceView set up for the native engine. Its constructors install this package's context
 * factory, surface factory, EglConfigChooser and a ViewRenderer, and then set the renderer, which
 * starts the GL thread. It holds the EGL objects and per-context arrays that makeContextCurrent
 * switches between by id. It also drains and logs EGL errors for the other GL classes and turns
 * Android touch events into native touch calls run on the game thread. Pausing and resuming notify
 * the engine through events queued on the GL thread.
 */
package com.minelor.spartanwar.utils.gl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.minelor.spartanwar.utils.common.CommonUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GL2JNIView extends GLSurfaceView {

	public GL2JNIView(Context context, boolean translucent) {
        super(context);
        // Set before configureSurface, because configureSurface's setRenderer starts the GL
        // thread.
        setPreserveEGLContextOnPause(true);
        configureSurface(translucent);
    }

    public GL2JNIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPreserveEGLContextOnPause(true);
        configureSurface(false);
    }
    
    /**
     * The factory and chooser setters must run before setRenderer, since they throw
     * IllegalStateException once a GL thread exists.
     */
    private void configureSurface(boolean translucent) {
    	
    	if (translucent) {
    		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    	}

        setEGLContextFactory(new ContextFactory(this));
        setEGLWindowSurfaceFactory(new WindowSurfaceFactory(this));
        setEGLConfigChooser(new EglConfigChooser());
        Renderer renderer = new ViewRenderer(this);
        setRenderer(renderer);

    }

    static String TAG = "";
    
    static int attribSampleBuffers   = 0x30E0;
    static int attribSamples         = 0x30E1;
    static int attribCoverageBuffers = 0x30E2;
    static int attribCoverageSamples = 0x30E3;
    static int esRendererType        = 0x0004;
    static int contextClientVersion  = 12440;
    static int emptyAttribs[]        = {};
    
    EGL10 			egl			   = null;
    EGLDisplay 		eglDisplay 	   = null;
    EGLSurface 		eglSurface 	   = null;
    /**
     * Indexed by the context id passed to makeContextCurrent.
     */
    EGLContext 		eglContexts[]  = null;
    EGLSurface 		eglSurfaces[]  = null;
    
    boolean	   contextsCreated = false;
    
    private static int errorCount = 0;

    public void runOnGLThread(Runnable r) {
        queueEvent(r);
    }

    /**
     * Tells the engine it is paused before the GL thread stops drawing.
     */
    public void pauseRendering() {
        // Queued before onPause, so the pause notice reaches the GL thread's queue while the
        // thread is still running.
        queueEvent(new Runnable() {
            public void run() {
                GL2JNILib.stateChanged(true);
            }
        });
        onPause();
    }

    public void resumeRendering() {
        // The view resumes first, and the resume notice is queued after that.
        onResume();
        queueEvent(new Runnable() {
            public void run() {
                GL2JNILib.stateChanged(false);
            }
        });
    }
    
    
    /**
     * Returns false if any error was pending and true otherwise, emptying EGL's error queue and
     * logging each entry. After more than 100 errors in one call it stops and returns true,
     * leaving errorCount above 0. The next call then skips the drain, resets the count and also
     * returns true.
     */
    static boolean checkEglError(String s, EGL10 egl) {
		boolean result = true;
		
		if (errorCount == 0) {
    		result = true;
			
			while (true) {
    			int error = egl.eglGetError();
    			if (error == EGL10.EGL_SUCCESS) {
    				break;
    			}

    			Log.e(TAG, String.format("", s, error));
    			errorCount++;
    			
    			if (errorCount > 100) {
    				Log.e(TAG, "eglGetError() bug detected! Further calls will be ignored (forced success)");
    				return true;
    			}
    			
    			result = false;
    		}
    	}
    	errorCount = 0;
    	
    	return result;
    }
	

	/**
	 * A negative id unbinds every surface and context. Otherwise the id picks one entry from
	 * eglSurfaces and eglContexts, used for both draw and read. Any exception, such as an id past
	 * the arrays' end, is logged and gives false.
	 */
	public boolean makeContextCurrent(final int contextId) {
			
		try {
			boolean result = false;
			
			if (contextId < 0) {
				result = egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			} else {
				result = egl.eglMakeCurrent(eglDisplay, eglSurfaces[contextId], eglSurfaces[contextId], eglContexts[contextId]);
				checkEglError("setCurrentContext(" + contextId + ")", egl);	
				
				if (result == false) {
					Log.e(TAG, "setCurrentContext(" + contextId + ") failed");
				}
			}
			
			return result;

		} catch (Exception e) {
			
			Log.e(TAG, "exception caught in setCurrentContext:");
			Log.e(TAG, Log.getStackTraceString(e));
		}
		
		
		return false;
	}
	
	public boolean onTouchEvent(final MotionEvent event) {
		final int action = event.getAction();
		// actionCode strips the pointer index bits, and the index itself is taken from them below.
		// A second finger down arrives as 0x0105, which gives code 5 (ACTION_POINTER_DOWN) and
		// index 1.
		final int actionCode = action & MotionEvent.ACTION_MASK;
		int x, y, pointerId, touchAction, maskedAction;
		int pointerCount = event.getPointerCount();
		int pointerIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;

		long eventTime = event.getEventTime();
		
       
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
			// a cancelled gesture releases every pointer still down
			final int pointerAction = (action == MotionEvent.ACTION_MOVE) ? MotionEvent.ACTION_MOVE : 0;
			for (int i = 0; i < pointerCount; i++) {
				final int x2 = (int) event.getX(i);
				final int y2 = (int) event.getY(i);
				// Pointer ids are sent plus one, so native code sees ids starting at 1.
				final int pointerId2 = event.getPointerId(i) + 1;
				
				// Each pointer's values are copied into finals, so the queued runnable sends the
				// values as they are now.
				CommonUtils.runOnGameThread(new Runnable() {
					public void run() {
						GL2JNILib.touchEvent(pointerAction, x2, y2, pointerId2);
					}
				});
			}
		} else {
			// touch state passed to native code: 1 = pressed, 0 = released
			if (action == MotionEvent.ACTION_DOWN) {
				touchAction = 1;
			
			} else {
				maskedAction = actionCode;
				
				if (maskedAction == MotionEvent.ACTION_POINTER_DOWN) {
					touchAction = 1;
				
				} else {
					if (maskedAction == MotionEvent.ACTION_POINTER_UP) {
						touchAction = 0;
					
					} else {
						if (maskedAction == MotionEvent.ACTION_UP) {
							touchAction = 0;
						} else {
							// ~0 is -1 and marks any other action, which is not forwarded.
							touchAction = ~0;
						}
					}
				}
			}
			if (touchAction != ~0) {

				x = (int)event.getX(pointerIndex);
				y = (int)event.getY(pointerIndex);
				
				pointerId = event.getPointerId(pointerIndex) + 1;
				
				final int touchAction2 = touchAction;
				final int	x3 = x;
				final int y3 = y;
				final int pointerId3 = pointerId;
				
				CommonUtils.runOnGameThread(new Runnable() {
					public void run() {
						GL2JNILib.touchEvent(touchAction2, x3, y3, pointerId3);
					}
				});
			}
		} 
		
		// Returns true for every event, so the view consumes all touches.
		return true;
	}
}
