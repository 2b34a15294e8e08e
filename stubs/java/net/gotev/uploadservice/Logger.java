// Stand-in for android-upload-service's net.gotev.uploadservice.Logger: the upload log, written
// to logcat down to the level set.
package net.gotev.uploadservice;

import android.util.Log;

public class Logger {
    public enum LogLevel {
        DEBUG, INFO, ERROR, OFF
    }

    private static LogLevel sLevel = LogLevel.OFF;

    public static void setLogLevel(LogLevel level) {
        sLevel = level;
    }

    public static void debug(String tag, String message) {
        if (sLevel.compareTo(LogLevel.DEBUG) <= 0) Log.d(tag, message);
    }

    public static void error(String tag, String message, Throwable t) {
        if (sLevel.compareTo(LogLevel.ERROR) <= 0) Log.e(tag, message, t);
    }
}
