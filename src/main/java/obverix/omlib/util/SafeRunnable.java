package obverix.omlib.util;

import obverix.omlib.Logger;

/**
 * Runnables that do nothing more than ensure you don't
 * die when errors occur.
 */
public class SafeRunnable implements Runnable {
    final Runnable delegate;

    public SafeRunnable(Runnable r) {
        delegate = r;
    }

    /**
     * Exceptions are logged and swallowed; Errors still propagate because only Exception is
     * caught.
     */
    @Override
    public void run() {
        try {
            delegate.run();
        } catch(Exception e) {
            Logger.error("Omlib-runnable", "Unhandled exception", e);
        }
    }
}
