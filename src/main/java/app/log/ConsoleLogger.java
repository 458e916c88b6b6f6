/*
 * Writes log messages to standard error. forClass returns this same logger, so every class shares
 * one quiet flag. Quiet hides warnings but not errors.
 */
package app.log;

import logging.AbstractLogger;

public class ConsoleLogger extends AbstractLogger {
    public boolean quiet = false;

    @Override
    public AbstractLogger forClass(Class cls) {
        return this;
    }

    @Override
    public void setQuiet(boolean quiet) {
        this.quiet = quiet;
    }

    @Override
    public void error(Object message) {
        System.err.print("Error: ");
        System.err.println(message);
    }

    @Override
    public void warn(Object message) {
        if (!quiet) {
            System.err.print("Warning:  ");
            System.err.println(message);
        }
    }

    @Override
    public void warn(Object message, Throwable e) {
        if (!quiet) {
            System.err.print("Warning:  ");
            System.err.println(message);
            // The stack trace also goes to standard error, after the message.
            e.printStackTrace();
        }
    }
}
