/*
 * Factory methods that return a new TaskImpl whose exception or result is already set before the
 * caller receives it.
 */
package app.tasks;

/**
 * Utilities for {@link Task Tasks}.
 */
public abstract class Tasks {

  public static Task forException(Exception exception) {
    TaskImpl taskImpl = new TaskImpl();
    taskImpl.setException(exception);
    return taskImpl;
  }

  public static Task forResult(Object result) {
    TaskImpl taskImpl = new TaskImpl();
    taskImpl.setResult(result);
    return taskImpl;
  }
}
