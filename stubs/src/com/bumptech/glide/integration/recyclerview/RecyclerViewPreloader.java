// Stands for com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader: on each scroll, asks the model
// provider for the next items in the scroll direction and loads their requests into the memory cache.
package com.bumptech.glide.integration.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Preloads start here without cancelling earlier ones; Glide's ListPreloader reuses a fixed set of
 * targets and clears old preloads.
 */
public class RecyclerViewPreloader<T> extends RecyclerView.OnScrollListener {
    private final com.bumptech.glide.ListPreloader.PreloadModelProvider<T> models;
    private final com.bumptech.glide.ListPreloader.PreloadSizeProvider<T> sizes;
    private final int maxPreload;
    /** Positions already asked for: from (inclusive) to (exclusive). */
    private int from, to;

    public RecyclerViewPreloader(com.bumptech.glide.RequestManager requestManager, com.bumptech.glide.ListPreloader.PreloadModelProvider<T> models, com.bumptech.glide.ListPreloader.PreloadSizeProvider<T> sizes, int maxPreload) {
        this.models = models;
        this.sizes = sizes;
        this.maxPreload = maxPreload;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        if (!(view.getLayoutManager() instanceof LinearLayoutManager) || view.getAdapter() == null) return;
        LinearLayoutManager layout = (LinearLayoutManager) view.getLayoutManager();
        int start = dy >= 0 ? layout.findLastVisibleItemPosition() + 1 : Math.max(0, layout.findFirstVisibleItemPosition() - maxPreload);
        int end = Math.min(view.getAdapter().getItemCount(), dy >= 0 ? start + maxPreload : layout.findFirstVisibleItemPosition());
        for (int position = start; position < end; position++) {
            if (position >= from && position < to) continue;
            for (T item : models.getPreloadItems(position)) {
                com.bumptech.glide.RequestBuilder request = models.getPreloadRequestBuilder(item);
                if (request != null) {
                    // A null size array is not skipped here, unlike Glide, which skips the item.
                    int[] size = sizes.size(item);
                    request.preload(size[0], size[1]);
                }
            }
        }
        from = start;
        to = end;
    }
}
