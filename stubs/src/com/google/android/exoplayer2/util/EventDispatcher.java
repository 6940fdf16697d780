// Stand-in for ExoPlayer's util EventDispatcher: a listener list.
package com.google.android.exoplayer2.util;

import java.util.concurrent.CopyOnWriteArrayList;

public final class EventDispatcher<T> {
    private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<>();

    /** removeListener */
    public void a(T listener) {
        listeners.remove(listener);
    }

    /** addListener */
    public void b(T listener) {
        listeners.add(listener);
    }
}
