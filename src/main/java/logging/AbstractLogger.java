/*
 * Abstract logging contract that callers obtain per class through forClass and then use to report
 * errors, and warnings with an optional throwable.
 */
package logging;

/**
 * A logger that can be narrowed to a class and muted for warnings.
 */
public abstract class AbstractLogger {
    public abstract AbstractLogger forClass(Class cls);

    public abstract void setQuiet(boolean quiet);

    public abstract void error(Object message);

    public abstract void warn(Object message);

    public abstract void warn(Object message, Throwable e);
}
