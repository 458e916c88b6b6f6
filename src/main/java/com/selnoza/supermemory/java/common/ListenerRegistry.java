/*
 * Keeps a process-wide list of change listeners, held through weak references, and sends one
 * onChanged signal to each listener that is still alive. register adds a listener only when
 * indexOf does not already find it, and unregister removes it through the same lookup.
 * notifyAllListeners calls live listeners in registration order. References whose listener was
 * collected stay in the list, and both indexOf and notifyAllListeners skip them.
 */
package com.selnoza.supermemory.java.common;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * All listeners are registered here
 *
 */
public abstract class ListenerRegistry {
    public static interface Listener {
        public void onChanged();
    }

    /**
     * Raw list of WeakReference<Listener>. A listener can be garbage-collected without
     * unregistering, so the owner must keep its own strong reference to keep receiving calls.
     */
    public static List listeners = new ArrayList<WeakReference>();

    public static void register(Listener c) {
        int index = indexOf(c);
        if (index == -1) {
            WeakReference ref = new WeakReference<Listener>(c);
            listeners.add(ref);
        }
    }

    public static void unregister(Listener c) {
        int index = indexOf(c);
        if (index != -1) {
            listeners.remove(index);
        }
    }

    public static int indexOf(Listener c) {
        for (int i = 0; i < listeners.size(); i++) {
            Reference ref = (WeakReference<Listener>) listeners.get(i);
            if (null != ref && null != ref.get()) {
                Listener cb = (Listener) ref.get();
                // Identity comparison, not equals, so two equal but distinct listener objects are
                // registered separately.
                if (cb == c) {
                    return i;
                }
            }
        }

        return -1;
    }

    public static void notifyAllListeners() {
        // A listener that registers or unregisters during onChanged modifies this list
        // mid-iteration and causes ConcurrentModificationException.
        for (WeakReference ref : (List<WeakReference>) listeners) {
            if (null != ref && null != ref.get()) {
                Listener cb = (Listener) ref.get();
                cb.onChanged();
            }
        }
    }

    public static void clear() {
        listeners.clear();
    }

}
