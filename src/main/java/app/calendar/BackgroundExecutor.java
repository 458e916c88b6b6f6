package app.calendar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    public ExecutorService executor = null;

    public BackgroundExecutor(){
        // Four worker threads are shared by every caller; they are never shut down.
        executor = Executors.newFixedThreadPool(4);
    }

    public static BackgroundExecutor instance;
    synchronized public static BackgroundExecutor getInstance() {
        if (instance == null)
            instance = new BackgroundExecutor();
        return instance;
    }

    synchronized public void execute(Runnable command){
        // Goes through the static instance rather than this object, so it relies on getInstance
        // having run.
        instance.executor.execute(command);
    }
}
