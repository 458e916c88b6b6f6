/*
 * Holds completion listeners until drain hands them a finished task, removing each one as it is
 * called. Only one drain runs at a time: a drain started while another is active returns, and the
 * active drain also calls any listeners added in the meantime. Listeners run outside the lock.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

public final class ListenerQueue {
  public boolean draining;
  public final Object lock = new Object();
  public Queue queue;

  public final void addListener(CompletionListener completionListener) {
    synchronized (lock) {
      if (queue == null) {
        queue = new ArrayDeque();
      }
      queue.add(completionListener);
    }
  }

  public final void drain(Task task) {
    CompletionListener completionListener;
    synchronized (lock) {
      if (queue == null) {
        return;
      }
      if (draining) {
        return;
      }
      draining = true;
    }
    while (true) {
      synchronized (lock) {
        completionListener = (CompletionListener) queue.poll();
        if (completionListener == null) {
          draining = false;
          return;
        }
      }
      completionListener.onComplete(task);
    }
  }
}
