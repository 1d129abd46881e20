package com.minelor.spartanwar.utils.gl;

import java.util.LinkedList;

/**
 * Stand-in for the device's GL render thread. EGL and the GPU are not to be had here, so it makes
 * no context or surface of its own and hands the renderer no GL object. It runs the queued events
 * in order, and while the view has a surface of a known size and is not paused it drives the
 * renderer: onSurfaceCreated once per surface, after the engine calls that EglConfigChooser makes
 * before it talks to EGL, onSurfaceChanged on each resize and onDrawFrame for each frame
 * (continuously in render mode 1, else once per change).
 */
class GLThread extends Thread {
    private static final long FRAME_MILLIS = 16;

    private final Object lock = GLSurfaceView.threadManager;
    private final Renderer renderer;
    private final LinkedList<Runnable> eventQueue = new LinkedList<Runnable>();
    private int renderMode = 1;
    private boolean paused = false;
    private boolean exitRequested = false;
    private boolean exited = false;
    private boolean hasSurface = false;
    private boolean surfaceAnnounced = false;
    private boolean sizeChanged = false;
    private boolean renderRequested = true;
    private int width = 0;
    private int height = 0;

    GLThread(GLSurfaceView view, Renderer renderer) {
        this.renderer = renderer;
        setName("GLThread " + getId());
    }

    @Override
    public void run() {
        try {
            while (true) {
                Runnable event = null;
                boolean create = false;
                boolean change = false;
                boolean draw = false;
                int w;
                int h;
                synchronized (lock) {
                    while (true) {
                        if (exitRequested) {
                            return;
                        }
                        if (!eventQueue.isEmpty()) {
                            event = eventQueue.removeFirst();
                            break;
                        }
                        if (hasSurface && !paused && width > 0 && height > 0) {
                            if (!surfaceAnnounced) {
                                surfaceAnnounced = true;
                                create = true;
                                sizeChanged = true;
                            }
                            change = sizeChanged;
                            sizeChanged = false;
                            if (renderMode == 1 || renderRequested || change) {
                                renderRequested = false;
                                draw = true;
                                break;
                            }
                        }
                        lock.wait();
                    }
                    w = width;
                    h = height;
                }
                if (event != null) {
                    event.run();
                    continue;
                }
                if (create) {
                    GL2JNILib.initGL();
                    GL2JNILib.getViewSettings();
                    renderer.onSurfaceCreated(null, null);
                }
                if (change) {
                    renderer.onSurfaceChanged(null, w, h);
                }
                if (draw) {
                    renderer.onDrawFrame(null);
                    // Frames are paced by this fixed FRAME_MILLIS sleep after each draw, while the
                    // GL thread in Android's own GLSurfaceView has no such sleep and is held back
                    // by the buffer swap.
                    Thread.sleep(FRAME_MILLIS);
                }
            }
        } catch (InterruptedException e) {
            // Ends the thread.
        } finally {
            synchronized (lock) {
                exited = true;
                lock.notifyAll();
            }
        }
    }

    public void queueEvent(Runnable r) {
        if (r == null) {
            throw new IllegalArgumentException("r must not be null");
        }
        synchronized (lock) {
            eventQueue.add(r);
            lock.notifyAll();
        }
    }

    public int getRenderMode() {
        synchronized (lock) {
            return renderMode;
        }
    }

    public void setRenderMode(int renderMode) {
        synchronized (lock) {
            this.renderMode = renderMode;
            lock.notifyAll();
        }
    }

    public void onPause() {
        synchronized (lock) {
            paused = true;
            lock.notifyAll();
        }
    }

    public void onResume() {
        synchronized (lock) {
            paused = false;
            renderRequested = true;
            lock.notifyAll();
        }
    }

    public void surfaceCreated() {
        synchronized (lock) {
            hasSurface = true;
            surfaceAnnounced = false;
            lock.notifyAll();
        }
    }

    public void surfaceDestroyed() {
        synchronized (lock) {
            hasSurface = false;
            lock.notifyAll();
        }
    }

    public void onWindowResize(int w, int h) {
        synchronized (lock) {
            width = w;
            height = h;
            sizeChanged = true;
            lock.notifyAll();
        }
    }

    public void requestExitAndWait() {
        synchronized (lock) {
            exitRequested = true;
            lock.notifyAll();
            while (!exited && Thread.currentThread() != this && isAlive()) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    // An interrupted caller returns here before the thread has exited, while
                    // Android's own GLSurfaceView restores the interrupt flag and goes on waiting
                    // for the exit.
                    return;
                }
            }
        }
    }
}
