// Stands for com.bumptech.glide.request.RequestListener: told on the main thread when a request ends.
package com.bumptech.glide.request;

public interface RequestListener<R> {
    /** True: the listener has handled it and the view is left alone. */
    boolean onResourceReady(R resource, Object model, com.bumptech.glide.request.target.Target<R> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource);

    /** True: the listener has handled it. */
    default boolean onLoadFailed(Exception error, Object model, com.bumptech.glide.request.target.Target<R> target, boolean isFirstResource) {
        return false;
    }
}
