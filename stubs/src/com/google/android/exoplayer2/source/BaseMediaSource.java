// Stand-in for ExoPlayer's BaseMediaSource.
package com.google.android.exoplayer2.source;

public abstract class BaseMediaSource implements MediaSource {
    public final MediaSourceEventListener.EventDispatcher eventDispatcher = new MediaSourceEventListener.EventDispatcher();

    public void removeEventListener(MediaSourceEventListener listener) {
        eventDispatcher.listeners.remove(listener);
    }
}
