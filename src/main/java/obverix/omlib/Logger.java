/*
 * Gates android.util.Log calls by one global minimum priority: each method forwards its message
 * only when level is at or below that method's own priority.
 */
package obverix.omlib;

import android.util.Log;

public final class Logger {

    /**
     * Log priorities rise from VERBOSE to ERROR. The default WARN passes warn and error and drops
     * info, debug and verbose, while setting Log.VERBOSE passes everything.
     */
    public static int level = Log.WARN;

    public static void error(String tag, String msg) {
        if (level <= Log.ERROR){
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable t) {
        if (level <= Log.ERROR) {
            Log.e(tag, msg, t);
        }
    }

    public static void warn(String tag, String msg) {
        if (level <= Log.WARN){
            Log.w(tag, msg);
        }
    }

    public static void warn(String tag, String msg, Throwable t) {
        if (level <= Log.WARN){
            Log.w(tag, msg, t);
        }
    }

    public static void info(String tag, String msg) {
        if (level <= Log.INFO){
            Log.i(tag, msg);
        }
    }
	
	public static void debug(String tag, String msg, Throwable t) {
        if (level <= Log.DEBUG){
            Log.d(tag, msg, t);
        }
    }

    public static void debug(String tag, String msg) {
        if (level <= Log.DEBUG){
            Log.d(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (level <= Log.VERBOSE){
            Log.v(tag, msg);
        }
    }
}
