// Stands for com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader: on each scroll, asks the model
// provider for the next items in the scroll direction and loads their requests into the memory cache.
package c.b.a.c.a;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class b_2<T> extends RecyclerView.n {
    private final c.b.a.h_2.a_2<T> models;
    private final c.b.a.h_2.b_2<T> sizes;
    private final int maxPreload;
    /** Positions already asked for: from (inclusive) to (exclusive). */
    private int from, to;

    public b_2(c.b.a.p requestManager, c.b.a.h_2.a_2<T> models, c.b.a.h_2.b_2<T> sizes, int maxPreload) {
        this.models = models;
        this.sizes = sizes;
        this.maxPreload = maxPreload;
    }

    /** onScrolled. */
    @Override
    public void a(RecyclerView view, int dx, int dy) {
        if (!(view.getLayoutManager() instanceof LinearLayoutManager) || view.getAdapter() == null) return;
        LinearLayoutManager layout = (LinearLayoutManager) view.getLayoutManager();
        int start = dy >= 0 ? layout.G() + 1 : Math.max(0, layout.F() - maxPreload);
        int end = Math.min(view.getAdapter().getItemCount(), dy >= 0 ? start + maxPreload : layout.F());
        for (int position = start; position < end; position++) {
            if (position >= from && position < to) continue;
            for (T item : models.f(position)) {
                c.b.a.n request = models.a(item);
                if (request != null) {
                    int[] size = sizes.size(item);
                    request.preload(size[0], size[1]);
                }
            }
        }
        from = start;
        to = end;
    }
}
