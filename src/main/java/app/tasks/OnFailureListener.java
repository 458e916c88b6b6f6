package app.tasks;

/**
 * Listens for the failure of a task.
 */
public interface OnFailureListener {
  /**
   * Called when the associated task is unsuccessful. Use {@link Task#getException}
   * to retrieve any exception that was thrown.
   */
  void onFailure(Exception exception);
}
