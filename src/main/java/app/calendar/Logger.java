package app.calendar;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class Logger {

    /**
     * Only info messages depend on this flag; errors are always logged.
     */
    public static boolean debugEnabled = false;

    synchronized public static void logError(String tag, String message) {
        logErrorWithStack(tag, message, null);
    }

    synchronized public static void logErrorWithStack(String tag, String message, Throwable throwable) {
        String logMessage = message;
        if (throwable != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            // The stack trace is appended after a newline so it appears in the same log entry.
            logMessage = message + "\n" + sw.getBuffer().toString();
        }
        Log.e(tag, logMessage);
    }

    synchronized public static void logInfo(String tag, String message) {
        if (debugEnabled)
            Log.i(tag, message);
    }
}
