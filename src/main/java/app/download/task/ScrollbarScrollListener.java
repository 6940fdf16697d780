/*
 * Keeps the fast-scroll thumb in step with list scrolling while the thumb is not being dragged. It
 * reveals the thumb if needed and restarts a two-second timer for the hide runnable.
 */
package app.download.task;

import android.support.v7.widget.RecyclerView;

public class ScrollbarScrollListener extends RecyclerView.OnScrollListener {
    public final FastScroller owner;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!owner.canShow && !owner.touching) {
            // Sync thumb with recycler view's scroll offset
            int range = owner.recyclerView.computeVerticalScrollRange() - owner.thumbOffset;
            float offset = owner.recyclerView.computeVerticalScrollOffset();
            // The thumb's Y is the scroll fraction times the track height, plus minY. For example,
            // offset 250 over range 1000 with trackHeight 400 and minY 50 gives 150. Float offset
            // keeps the division fractional.
            float newY = offset / range * owner.trackHeight  + owner.minY;
            if (newY < owner.minY) newY = owner.minY;
            else if (newY > owner.maxY) newY = owner.maxY;
            owner.thumb.setY(newY);
            if (!owner.autoHide) {
                owner.autoHide = true;
                owner.moveThumb(owner.autoHide);
            }
            // The pending hide is removed before reposting, so only the last scroll's timer fires.
            owner.thumb.removeCallbacks(owner.hideRunnable);
            owner.thumb.postDelayed(owner.hideRunnable, 2000L);
        }
    }
    public ScrollbarScrollListener(FastScroller owner) {
        this.owner = owner;
    }
}
