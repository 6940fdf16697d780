// Stands for com.bumptech.glide.load.model.ModelLoader with its DataFetcher folded in: turns one model into its
// data. Called on a loader thread, never the main thread.
package com.bumptech.glide.load.model;

public interface ModelLoader<T, Y> {
    /**
     * width and height: the target size in pixels, 0 when unknown. Returns a Bitmap, or a File, path or
     * http(s) URL that is then decoded; null or a thrown exception fails the request.
     */
    Y load(T model, int width, int height) throws Exception;
}
