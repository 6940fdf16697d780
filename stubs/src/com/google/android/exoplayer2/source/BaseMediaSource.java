// Stand-in for ExoPlayer's BaseMediaSource (obfuscated c.c.b.a.h.k).
package com.google.android.exoplayer2.source;

public abstract class BaseMediaSource implements MediaSource {
    public final MediaSourceEventListener.EventDispatcher b = new MediaSourceEventListener.EventDispatcher();

    public void removeEventListener(MediaSourceEventListener listener) {
        b.listeners.remove(listener);
    }
}
