package app.tasks;

/**
 * A source for a {@link Task}. The Task returned by
 * {@link #getTask()} is controlled by this {@code TaskCompletionSource}.
 */
public class TaskCompletionSource {
  /**
   * Exposed through getTask() as the read-only Task; the try-set methods below are the only
   * writers shown here.
   */
  public final TaskImpl
      task =
      new TaskImpl();

  /** @return the Task owned by this {@code TaskCompletionSource} */
  public Task getTask() {
    return task;
  }

  /**
   * Sets the error of the {@link Task} controlled by this {@code TaskCompletionSource} unless the
   * Task has already been completed.
   *
   * @return {@code true} if the operation succeeded.
   */
  public boolean trySetException(Exception exception) {
    // Returns false when the task has already completed, so only the first completion takes
    // effect.
    return task.trySetException(exception);
  }

  /**
   * Sets the result of the {@link Task} controlled by this {@code TaskCompletionSource} unless the
   * Task has already been completed.
   *
   * @return {@code true} if the operation succeeded.
   */
  public boolean trySetResult(Object obj) {
    // Same first-completion-wins rule as trySetException.
    return task.trySetResult(obj);
  }
}
