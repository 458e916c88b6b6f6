/*
 * Adapts an OnCompleteListener to CompletionListener. Each completion, whatever its outcome, goes
 * to the executor as a NotifyCompleteRunnable, which checks the listener again under the same lock
 * before calling it.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class CompleteListenerForwarder implements CompletionListener {
  public final Object lock = new Object();
  public final Executor executor;
  public OnCompleteListener listener;

  public CompleteListenerForwarder(Executor executor, OnCompleteListener onCompleteListener) {
    this.executor = executor;
    listener = onCompleteListener;
  }

  @Override
  public final void onComplete(Task task) {
    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }
    executor.execute(new NotifyCompleteRunnable(this, task));
  }
}
