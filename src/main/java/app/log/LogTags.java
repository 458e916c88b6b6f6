/*
 * TAG holds the fully qualified class name of ConsoleLogger.
 */
package app.log;

public abstract class LogTags {
    public static final String TAG = ConsoleLogger.class.getName();
}
