package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import app.handler.MainThreadHandler;

// Runs tasks by posting them to the main looper.
public final class MainThreadExecutor implements Executor {
  /**
   * Bound to the main looper, so every runnable posted here runs on the main thread in post order.
   */
  public final Handler handler = new MainThreadHandler(Looper.getMainLooper());

  @Override
  public final void execute( Runnable runnable) {
    handler.post(runnable);
  }
}
