// Stand-in for ExoPlayer's BaseMediaSource (obfuscated c.c.b.a.h.k).
package c.c.b.a.h;

public abstract class k implements r {
    public final MediaSourceEventListener.EventDispatcher b = new MediaSourceEventListener.EventDispatcher();

    /** removeEventListener */
    public void a(MediaSourceEventListener listener) {
        b.listeners.remove(listener);
    }
}
