// Stand-in for ExoPlayer's util EventDispatcher: a listener list.
package com.google.android.exoplayer2.util;

import java.util.concurrent.CopyOnWriteArrayList;

public final class EventDispatcher<T> {
    private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<>();

    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    /**
     * Keeps no handler and never dispatches, unlike the library's.
     */
    public void addListener(T listener) {
        listeners.add(listener);
    }
}
