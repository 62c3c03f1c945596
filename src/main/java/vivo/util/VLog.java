/*
 * Routes every logging call to android.util.Log, first putting a fixed prefix in front of the
 * caller's tag, and returns whatever Log returns. The level constants hold the same values as
 * Log's priority levels, so they can be passed to println and isLoggable.
 */
package vivo.util;

import android.util.Log;

public class VLog {

    private static final String TAG_PREFIX = "_V_";

    /**
     * The private constructor keeps this a static-only holder.
     */
    private VLog() {
    }

    /**
     * For example, tag "Net" becomes "_V_Net", and a null tag becomes "_V_null" through string
     * concatenation.
     */
    private static String vTag(String tag) {
        return TAG_PREFIX + tag;
    }

    public static final int VERBOSE = 2;

    public static final int DEBUG = 3;

    public static final int INFO = 4;

    public static final int WARN = 5;

    public static final int ERROR = 6;

    public static final int ASSERT = 7;

    public static int v(String tag, String msg) {
        return Log.v(vTag(tag), msg);
    }

    public static int v(String tag, String msg, Throwable tr) {
        return Log.v(vTag(tag), msg, tr);
    }

    public static int d(String tag, String msg) {
        return Log.d(vTag(tag), msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return Log.d(vTag(tag), msg, tr);
    }

    public static int i(String tag, String msg) {
        return Log.i(vTag(tag), msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return Log.i(vTag(tag), msg, tr);
    }

    public static int w(String tag, String msg) {
        return Log.w(vTag(tag), msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return Log.w(vTag(tag), msg, tr);
    }

    public static int w(String tag, Throwable tr) {
        return Log.w(vTag(tag), tr);
    }

    public static int e(String tag, String msg) {
        return Log.e(vTag(tag), msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(vTag(tag), msg, tr);
    }

    public static int wtf(String tag, String msg) {
        return Log.wtf(vTag(tag), msg);
    }

    public static int wtf(String tag, String msg, Throwable tr) {
        return Log.wtf(vTag(tag), msg, tr);
    }

    public static int wtf(String tag, Throwable tr) {
        return Log.wtf(vTag(tag), tr);
    }

    /**
     * The check runs against the prefixed tag, so a level set for the bare tag has no effect here.
     */
    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(vTag(tag), level);
    }

    /**
     * This is the only method that passes its argument straight through without touching a tag.
     */
    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    /**
     * The priority passes through unchanged, so it should be one of the level constants above.
     */
    public static int println(int priority, String tag, String msg) {
        return Log.println(priority, vTag(tag), msg);
    }

}
