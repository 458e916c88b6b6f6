/*
 * Sends log messages to Android logcat and appends each one, with a timestamp, to a file in the
 * app's private files directory. init must run first to set the file. Until it does, writeFile
 * returns at once, but logcat output still happens. Every public method ends in logInfo, warn or
 * logErrorWithStack, which all lock on the class, so appends from different threads never
 * interleave.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class Logger {

    /**
     * Only info messages depend on this flag; errors are always logged.
     */
    public static boolean debugEnabled = false;

    /** The log file that the debug-data screen shares; set by init(). */
    private static File logFile;

    synchronized public static void init(Context context) {
        // This is the same path that clearLogs deletes, so the two must stay in step.
        logFile = new File(context.getFilesDir(), "super_memory.log");
    }

    synchronized public static void clearLogs(Context context) {
        // The delete result is ignored and logFile keeps its reference, so the next write
        // recreates the file because it opens in append mode.
        new File(context.getFilesDir(), "super_memory.log").delete();
    }

    public static void clearLogFile(Context context) {
        clearLogs(context);
    }

    synchronized private static void writeFile(String level, String tag, String message) {
        // Before init there is no file, so only the logcat half of each call happens.
        if (logFile == null)
            return;
        // The file is reopened in append mode and closed for every entry; any IOException is
        // dropped so a logging call never fails.
        try (FileWriter writer = new FileWriter(logFile, true)) {
            // Each entry has the form "<time> LEVEL/tag: message", e.g. level I, tag Net, message
            // ok gives "<time> I/Net: ok".
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write(time + " " + level + "/" + tag + ": " + message + "\n");
        } catch (IOException ignored) {
        }
    }

    synchronized public static void logError(String tag, String message) {
        logErrorWithStack(tag, message, null);
    }

    synchronized public static void logError(String tag, String message, Throwable throwable) {
        logErrorWithStack(tag, message, throwable);
    }

    synchronized public static void logErrorWithStack(String tag, String message, Throwable throwable) {
        // With a null throwable the message is logged unchanged.
        String logMessage = message;
        if (throwable != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // printStackTrace writes the trace, including any cause chain, into the in-memory
            // writer.
            throwable.printStackTrace(pw);
            // The stack trace is appended after a newline so it appears in the same log entry.
            logMessage = message + "\n" + sw.getBuffer().toString();
        }
        Log.e(tag, logMessage);
        writeFile("E", tag, logMessage);
    }

    synchronized public static void logInfo(String tag, String message) {
        // The flag gates only logcat here; the file entry is written either way.
        if (debugEnabled)
            Log.i(tag, message);
        writeFile("I", tag, message);
    }

    synchronized public static void warn(String tag, String message) {
        Log.w(tag, message);
        writeFile("W", tag, message);
    }

    public static void info(String tag, String message) { logInfo(tag, message); }
    public static void log(String tag, String message) { logInfo(tag, message); }
    /**
     * The two-argument debug, d and log forms go to the info level, but their three-argument forms
     * log at error level with the stack trace.
     */
    public static void log(String tag, String message, Throwable throwable) { logErrorWithStack(tag, message, throwable); }
    public static void debug(String tag, String message) { logInfo(tag, message); }
    public static void debug(String tag, String message, Throwable throwable) { logErrorWithStack(tag, message, throwable); }
    public static void d(String tag, String message) { logInfo(tag, message); }
    public static void d(String tag, String message, Throwable throwable) { logErrorWithStack(tag, message, throwable); }
    public static void i(String tag, String message) { logInfo(tag, message); }
    public static void logMessage(String tag, String message) { logInfo(tag, message); }
    public static void logDebug(String tag, String message) { logInfo(tag, message); }
    public static void w(String tag, String message) { warn(tag, message); }
    public static void warning(String tag, String message) { warn(tag, message); }
    public static void error(String tag, String message) { logError(tag, message); }
    public static void error(String tag, String message, Throwable throwable) { logErrorWithStack(tag, message, throwable); }
    public static void e(String tag, String message) { logError(tag, message); }
    public static void e(String tag, String message, Throwable throwable) { logErrorWithStack(tag, message, throwable); }
    public static void exception(String tag, String message, Throwable throwable) { logErrorWithStack(tag, message, throwable); }
    public static void logException(String tag, String message, Throwable throwable) { logErrorWithStack(tag, message, throwable); }
    public static void errorWithThrowable(String tag, String message, Throwable throwable) { logErrorWithStack(tag, message, throwable); }
    public static void errorWithException(String tag, String message, Throwable throwable) { logErrorWithStack(tag, message, throwable); }
}
