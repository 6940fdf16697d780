// Stand-in for ExoPlayer's MediaSourceEventListener and its EventDispatcher.
package c.c.b.a.h;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

public interface MediaSourceEventListener {
    final class EventDispatcher {
        final CopyOnWriteArrayList<MediaSourceEventListener> listeners = new CopyOnWriteArrayList<>();

        /** addEventListener; no events are ever sent, so the handler is not kept. */
        public void a(Handler handler, MediaSourceEventListener listener) {
            listeners.add(listener);
        }
    }
}
