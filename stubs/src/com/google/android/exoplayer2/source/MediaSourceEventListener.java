// Stand-in for ExoPlayer's MediaSourceEventListener and its EventDispatcher.
package com.google.android.exoplayer2.source;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

public interface MediaSourceEventListener {
    final class EventDispatcher {
        final CopyOnWriteArrayList<MediaSourceEventListener> listeners = new CopyOnWriteArrayList<>();

        /** No events are ever sent, so the handler is not kept. */
        public void addEventListener(Handler handler, MediaSourceEventListener listener) {
            listeners.add(listener);
        }
    }
}
