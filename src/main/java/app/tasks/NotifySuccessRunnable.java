/*
 * Passes the task's result to the forwarder's OnSuccessListener while holding the forwarder's
 * lock, and does nothing if the listener has become null.
 */
package app.tasks;

public final class NotifySuccessRunnable implements Runnable {
  public final SuccessListenerForwarder forwarder;
  public final Task task;

  public NotifySuccessRunnable(SuccessListenerForwarder successListenerForwarder, Task task) {
    forwarder = successListenerForwarder;
    this.task = task;
  }

  @Override
  public final void run() {
    synchronized (forwarder.lock) {
      if (forwarder.listener != null) {
        forwarder.listener.onSuccess(task.getResult());
      }
    }
  }
}
