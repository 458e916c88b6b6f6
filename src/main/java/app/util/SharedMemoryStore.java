/*
 * Keeps pairs of shared text buffers in one process-wide map keyed by a long, behind a lazily
 * created singleton.
 */
package app.util;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide store of shared text buffers under a numeric key, each kept as a pair whose second
 * part is the StringBuffer that the screens read and refill in place.
 */
public class SharedMemoryStore {
    private static SharedMemoryStore instance;

    /**
     * A plain HashMap, so every access goes through the synchronized methods.
     */
    private final Map<Long, Pair<?, StringBuffer>> entries = new HashMap<>();

    public static synchronized SharedMemoryStore getInstance() {
        if (instance == null) {
            instance = new SharedMemoryStore();
        }
        return instance;
    }

    /**
     * The pair kept under key, or null when there is none; with remove, the pair is also taken
     * out of the store.
     */
    public synchronized Pair<?, StringBuffer> get(long key, boolean remove) {
        // With remove true, a second call for the same key returns null; without it, the same pair
        // and its StringBuffer stay shared.
        return remove ? entries.remove(key) : entries.get(key);
    }
}
