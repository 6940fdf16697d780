// Stands for com.bumptech.glide.RequestBuilder: one request (model, options, listeners) and its run into an
// ImageView: decoded on the loader threads of Glide, delivered on the main Looper.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Runs requests with no lifecycle; the request manager and context given to the constructor are
 * ignored.
 */
public class RequestBuilder<TranscodeType> extends com.bumptech.glide.request.BaseRequestOptions<RequestBuilder<TranscodeType>> {
    /** The model. */
    public Object model;
    /** The request listeners (c.b.a.h.e_2). */
    public List requestListeners;
    /** Whether a model was set. */
    public boolean isModelSet;

    private final Glide glide;
    private final Class<TranscodeType> type;

    public RequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> type, Context context) {
        this.glide = glide;
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public RequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions options) {
        return (RequestBuilder<TranscodeType>) super.apply((com.bumptech.glide.request.BaseRequestOptions<?>) options);
    }

    public RequestBuilder<TranscodeType> load(Object model) {
        return loadGeneric(model);
    }

    public RequestBuilder<TranscodeType> loadGeneric(Object model) {
        this.model = model;
        isModelSet = true;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener listener) {
        if (listener != null) {
            if (requestListeners == null) requestListeners = new ArrayList();
            requestListeners.add(listener);
        }
        return this;
    }

    /** Returns the running request, which is the target handed to the listeners. */
    public Object into(ImageView view) {
        // The size is read from the view at call time, so 0 before layout means full size; Glide
        // waits for layout, asserts the main thread and picks a transformation from the scale
        // type.
        Job job = clone().new Job(view, view.getWidth(), view.getHeight());
        job.start();
        return job;
    }

    /** Loads into the memory cache only, at the given size unless the request overrides it. */
    public void preload(int width, int height) {
        clone().new Job(null, width, height).start();
    }

    @SuppressWarnings("unchecked")
    @Override
    public RequestBuilder<TranscodeType> clone() {
        RequestBuilder<TranscodeType> copy = (RequestBuilder<TranscodeType>) super.clone();
        if (requestListeners != null) copy.requestListeners = new ArrayList(requestListeners);
        return copy;
    }

    final class Job implements Runnable, com.bumptech.glide.request.target.Target<TranscodeType> {
        private final ImageView view;
        private final int width, height;
        private volatile boolean cancelled;
        private Future<?> future;

        Job(ImageView view, int width, int height) {
            this.view = view;
            Object w = option("width"), h = option("height");
            this.width = w != null ? (Integer) w : width;
            this.height = h != null ? (Integer) h : height;
        }

        void start() {
            if (view != null) {
                glide.clear(view);
                glide.jobs.put(view, this);
                Object placeholder = option("placeholder");
                if (placeholder != null) view.setImageResource((Integer) placeholder);
                else view.setImageDrawable(null);
            }
            future = glide.pool.submit(this);
        }

        void cancel() {
            cancelled = true;
            if (future != null) future.cancel(false);
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            Exception error = null;
            try {
                String key = model + "#" + option("signature") + "#" + width + "x" + height;
                bitmap = glide.cache.get(key);
                if (bitmap == null) {
                    bitmap = glide.load(model, width, height);
                    glide.cache.put(key, bitmap);
                }
                com.bumptech.glide.load.Transformation transformation = (com.bumptech.glide.load.Transformation) option("transform");
                // Only view loads are transformed, so preloads cache the raw bitmap, and the key
                // leaves out the transformation; Glide caches the transformed result under a key
                // that includes it.
                if (transformation != null && view != null) {
                    bitmap = (Bitmap) transformation.transform(bitmap, width > 0 ? width : bitmap.getWidth(),
                            height > 0 ? height : bitmap.getHeight());
                }
            } catch (Exception e) {
                bitmap = null;
                error = e;
            }
            if (view == null || cancelled) return;
            Bitmap result = bitmap;
            Exception failure = error;
            new Handler(Looper.getMainLooper()).post(() -> done(result, failure));
        }

        /** On the main thread: listeners first; a listener returning true keeps the bitmap off the view. */
        @SuppressWarnings("unchecked")
        private void done(Bitmap bitmap, Exception error) {
            if (cancelled || glide.jobs.get(view) != this) return;
            glide.jobs.remove(view);
            Object resource = bitmap == null || type.isInstance(bitmap) ? bitmap
                    : new BitmapDrawable(view.getResources(), bitmap);
            // A memory-cache hit is still reported as LOCAL or REMOTE, never as MEMORY_CACHE, and
            // isFirstResource is always true.
            com.bumptech.glide.load.DataSource source = model instanceof String && ((String) model).matches("(?i)https?://.*")
                    ? com.bumptech.glide.load.DataSource.REMOTE : com.bumptech.glide.load.DataSource.LOCAL;
            boolean handled = false;
            if (requestListeners != null) {
                for (Object listener : requestListeners) {
                    com.bumptech.glide.request.RequestListener l = (com.bumptech.glide.request.RequestListener) listener;
                    handled |= resource != null ? l.onResourceReady(resource, model, this, source, true) : l.onLoadFailed(error, model, this, true);
                }
            }
            if (handled || resource == null) return;
            if (resource instanceof Drawable) view.setImageDrawable((Drawable) resource);
            else view.setImageBitmap(bitmap);
        }
    }
}
