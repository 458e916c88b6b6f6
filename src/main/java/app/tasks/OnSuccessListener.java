package app.tasks;

/**
 * Listens for the success of a task.
 */
public interface OnSuccessListener {
  /**
   * Called when the associated task is successful.
   */
  void onSuccess(Object obj);
}
