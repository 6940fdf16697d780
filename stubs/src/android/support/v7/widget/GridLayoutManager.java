// Stand-in for android.support.v7.widget.GridLayoutManager: a LinearLayoutManager laying items out in
// rows of spanCount equal cells.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        span = Math.max(1, spanCount);
    }
}
