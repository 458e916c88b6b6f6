/*
 * Delivers a failed task's exception to the forwarder's OnFailureListener while holding the
 * forwarder's lock. The exception passes through Preconditions.checkNotNull first, and a null
 * listener skips the call.
 */
package app.tasks;

import app.common.Preconditions;

public final class NotifyFailureRunnable implements Runnable {
  public final FailureListenerForwarder forwarder;
  public final Task task;

  public NotifyFailureRunnable(FailureListenerForwarder failureListenerForwarder, Task task) {
    forwarder = failureListenerForwarder;
    this.task = task;
  }

  @Override
  public final void run() {
    synchronized (forwarder.lock) {
      if (forwarder.listener != null) {
        forwarder.listener.onFailure((Exception) Preconditions.checkNotNull(task.getException()));
      }
    }
  }
}
