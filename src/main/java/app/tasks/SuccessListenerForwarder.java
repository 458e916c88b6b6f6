/*
 * Adapts an OnSuccessListener. Any task that isn't successful is ignored, and a successful one
 * goes through the executor as a NotifySuccessRunnable, which checks the listener again under the
 * same lock.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class SuccessListenerForwarder implements CompletionListener {
  public final Object lock = new Object();
  public final Executor executor;
  public OnSuccessListener listener;

  public SuccessListenerForwarder(Executor executor, OnSuccessListener onSuccessListener) {
    this.executor = executor;
    listener = onSuccessListener;
  }

  @Override
  public final void onComplete(Task task) {
    if (task.isSuccessful()) {
      synchronized (lock) {
        if (listener == null) {
          return;
        }
      }
      executor.execute(new NotifySuccessRunnable(this, task));
    }
  }
}
