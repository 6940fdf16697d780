// Stands for com.bumptech.glide.ListPreloader: the two providers the list preloader RecyclerViewPreloader asks.
package com.bumptech.glide;

import java.util.List;

public final class ListPreloader<T> {
    /** PreloadModelProvider: the items at an adapter position, and the request for one item (null: none). */
    public interface PreloadModelProvider<U> {
        List<U> getPreloadItems(int position);

        RequestBuilder getPreloadRequestBuilder(U item);
    }

    /** PreloadSizeProvider: width and height, in pixels, to load an item at. */
    public interface PreloadSizeProvider<T> {
        int[] size(T item);
    }
}
