/*
 * Keeps one process-wide list of listeners and calls each of them in turn when an event is posted.
 * Senders pick an id constant and may pass a Bundle keyed by the constants below, plus any object.
 */
package app.util;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide event bus: post() hands an event id, an optional Bundle of arguments and an
 * optional object to every registered listener, on the posting thread. Listeners that touch views
 * move to the main thread themselves.
 */
public class EventBus {
    // event ids
    public static final int EVENT_CREATE = 1;
    public static final int EVENT_EDIT = 2;
    public static final int EVENT_DELETE = 3;
    public static final int EVENT_DETAIL = 4;
    public static final int EVENT_COPY = 5;
    public static final int EVENT_EDIT_MODE_CHANGED = 6;
    public static final int EVENT_SHOW_PLANS = 7;
    public static final int EVENT_SHOW_POP = 8;
    public static final int EVENT_TAB_SELECT = 9;
    public static final int WHAT_REFRESH_POPS = 10;
    public static final int WHAT_REFRESH_STATISTICS = 11;

    // Bundle keys
    public static final String KEY_POSITION = "KEY_POSITION";
    public static final String KEY_EDIT_MODE = "KEY_EDIT_MODE";
    public static final String BUNDLE_MASK = "BUNDLE_MASK";

    // values under BUNDLE_MASK
    public static final int MASK_ADDED = 1;
    public static final int MASK_REMOVED = 2;

    /**
     * The single callback; args and data may be null, since post passes them through unchanged.
     */
    public interface Listener {
        void onEvent(int what, Bundle args, Object data);
    }

    /**
     * EventListener and EventListener2 add no methods; register and post treat them as plain
     * Listener.
     */
    public interface EventListener extends Listener {
    }

    public interface EventListener2 extends Listener {
    }

    private static EventBus instance;

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a listener that registers or unregisters
     * during post does not change the delivery in progress.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * Returns the same instance as getInstance.
     */
    public static EventBus getDefault() {
        return getInstance();
    }

    public void register(Listener listener) {
        // A null or already present listener (by equals) is ignored, so registering twice still
        // gives one call per post.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners run in registration order on the calling thread; an exception from one propagates
     * to the caller and skips the rest.
     */
    public void post(int what, Bundle args, Object data) {
        for (Listener listener : listeners) {
            listener.onEvent(what, args, data);
        }
    }
}
