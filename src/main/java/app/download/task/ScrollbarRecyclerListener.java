/*
 * RecyclerView fling listener that holds a reference to its FastScroller.
 */
package app.download.task;

import android.support.v7.widget.RecyclerView;

public class ScrollbarRecyclerListener extends RecyclerView.OnFlingListener {
    public final FastScroller owner;
    public ScrollbarRecyclerListener(FastScroller owner) {
        this.owner = owner;
    }
}
