/*
 * Shared executors: MAIN_THREAD posts runnables to the main looper, and DIRECT runs them inline on
 * the caller's thread.
 */
package app.tasks;

import java.util.concurrent.Executor;

public abstract class TaskExecutors {
  public static final Executor
      MAIN_THREAD =
      new MainThreadExecutor();
  public static final Executor
      DIRECT =
      new DirectExecutor();
}
