// Stands for com.bumptech.glide.request.RequestListener: told on the main thread when a request ends.
package c.b.a.h;

public interface e_2<R> {
    /** onResourceReady; true: the listener has handled it and the view is left alone. */
    boolean a(R resource, Object model, c.b.a.h.a.h<R> target, c.b.a.d.a_2 dataSource, boolean isFirstResource);

    /** onLoadFailed; true: the listener has handled it. */
    default boolean a(Exception error, Object model, c.b.a.h.a.h<R> target, boolean isFirstResource) {
        return false;
    }
}
