package app.tasks;

/**
 * Listens for the completion of a task.
 */
public interface OnCompleteListener {
  /**
   * Called when the status of the associated task is complete. Check {@link Task#isSuccessful()}
   * to determine if the task was successful, before accessing the result.
   */
  void onComplete(Task task);
}
