/*
 * Builds the exception raised when a task is completed a second time, with a message naming the
 * first outcome. For example, a successful task with result 7 gives "Complete with: result 7", and
 * a failed task gives "Complete with: failure" with its exception as the cause.
 */
package app.tasks;

public final class DuplicateTaskCompletionException extends IllegalStateException {

  public DuplicateTaskCompletionException(String str, Throwable th) {
    super(str, th);
  }

  public static IllegalStateException createFromTask(Task task) {
    // An incomplete task yields a plain IllegalStateException, which is returned rather than
    // thrown.
    if (!task.isComplete()) {
      return new IllegalStateException(
          "DuplicateTaskCompletionException can only be created from completed Task.");
    }
    String str = "failure";
    Exception exception = task.getException();
    if (exception == null) {
      str =
          task.isSuccessful()
              ? "result " + task.getResult()
              : task.isCanceled() ? "cancellation" : "unknown issue";
    }
    String str2 = "Complete with: ";
    String valueOf = String.valueOf(str);
    return new DuplicateTaskCompletionException(
        valueOf.length() != 0 ? str2.concat(valueOf) : new String(str2), exception);
  }
}
