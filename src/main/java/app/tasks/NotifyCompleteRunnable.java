/*
 * Calls the forwarder's OnCompleteListener with the task while holding the forwarder's lock, and
 * skips the call if the listener has since become null.
 */
package app.tasks;

public final class NotifyCompleteRunnable implements Runnable {
  public final CompleteListenerForwarder forwarder;
  public final Task task;

  public NotifyCompleteRunnable(CompleteListenerForwarder completeListenerForwarder, Task task) {
    forwarder = completeListenerForwarder;
    this.task = task;
  }

  @Override
  public final void run() {
    synchronized (forwarder.lock) {
      if (forwarder.listener != null) {
        forwarder.listener.onComplete(task);
      }
    }
  }
}
