/*
 * Runs Runnables on a process-wide fixed pool of four threads, reached through getInstance or get.
 * When all four threads are busy, further tasks queue until one is free.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BackgroundExecutor {
    public ExecutorService executor = null;

    public BackgroundExecutor(){
        executor = Executors.newFixedThreadPool(4);
    }

    public static BackgroundExecutor instance;
    synchronized public static BackgroundExecutor getInstance() {
        if (instance == null)
            instance = new BackgroundExecutor();
        return instance;
    }

    public static BackgroundExecutor get() {
        return getInstance();
    }

    synchronized public void execute(Runnable command){
        // Uses the singleton's executor rather than this object's own, so this relies on
        // getInstance having run at least once.
        instance.executor.execute(command);
    }

    public void runOnBackground(Runnable command) {
        execute(command);
    }

    public Future<?> submit(Runnable command) {
        // The returned Future can be used to wait on or cancel the task.
        return instance.executor.submit(command);
    }
}
