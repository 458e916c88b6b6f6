/*
 * Adapts an OnFailureListener. Only tasks that are neither successful nor canceled are sent,
 * through the executor, as a NotifyFailureRunnable, which passes on the task's exception.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class FailureListenerForwarder implements CompletionListener {
  public final Object lock = new Object();
  public final Executor executor;
  public OnFailureListener listener;

  public FailureListenerForwarder(Executor executor, OnFailureListener onFailureListener) {
    this.executor = executor;
    listener = onFailureListener;
  }

  @Override
  public final void onComplete(Task task) {
    if (task.isSuccessful() || task.isCanceled()) {
      return;
    }
    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }
    executor.execute(new NotifyFailureRunnable(this, task));
  }
}
