/*
 * Drags a fast-scroll thumb along a RecyclerView, turns its place on the track into an adapter
 * position, and shows or hides it by changing its right margin. Touches reach onTouch, which keeps
 * the thumb between minY and maxY and scrolls the list to match. Lifting the finger posts
 * hideRunnable on the thumb after 2000 ms, and the next touch cancels it. moveThumb sets the
 * hidden margin at once or animates the shown one through MarginAnimatorListener. The flags are
 * public and are also reached through static accessors that take the scroller as argument; each
 * setter returns the value it stored.
 */
package app.download.task;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.files.ops.FileOps;

public class FastScroller implements View.OnTouchListener {

    public RecyclerView recyclerView;
    public LinearLayout thumb;
    public boolean shown;
    public boolean canShow = true;
    /**
     * Chooses 15 or 60 in moveThumb; reset clears it.
     */
    public boolean autoHide;
    public boolean touching;
    public boolean pendingHide;
    /**
     * Y of the finger inside the thumb at ACTION_DOWN, the grab point that later moves are
     * measured from.
     */
    public float touchStartY = 0.0f;
    /**
     * minY and maxY bound the thumb's y, and trackHeight is the span used to turn that y into a
     * position; all three start at 0 and must be set before a drag maps sensibly.
     */
    public int minY;
    public int maxY;
    public int trackHeight;
    public int thumbOffset;
    public int marginDp = FileOps.scaleDensity(6);

    /**
     * Kept as one instance so the removeCallbacks calls in onTouch and reset cancel the same
     * runnable that ACTION_UP posted.
     */
    public Runnable hideRunnable = new ScrollbarHideRunnable(this);

    public FastScroller(RecyclerView recyclerView, LinearLayout thumb) {
        this.recyclerView = recyclerView;
        this.thumb = thumb;
        recyclerView.addOnScrollListener(new ScrollbarScrollListener(this));
        // setOnFlingListener replaces any fling listener the view already had.
        recyclerView.setOnFlingListener(new ScrollbarRecyclerListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            // DOWN has to return true, or Android sends no MOVE or UP events for this gesture.
            case MotionEvent.ACTION_DOWN:
                this.touching = true;
                this.touchStartY = event.getY();
                this.thumb.removeCallbacks(this.hideRunnable);
                return true;
            case MotionEvent.ACTION_UP:
                this.touching = false;
                this.thumb.postDelayed(this.hideRunnable, 2000);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Event y is relative to the touched view, which moves with the finger, so dy is
                // the drift from the grab point and the thumb follows without jumping.
                float dy = event.getY() - this.touchStartY;
                float newY = v.getY() + dy;
                if (newY < ((float) this.minY)) {
                    newY = (float) this.minY;
                } else if (newY > ((float) this.maxY)) {
                    newY = (float) this.maxY;
                }

                // At a clamp end nothing changes, so both setY and the scroll are skipped.
                if (newY == v.getY()) {
                    return true;
                }
                v.setY(newY);
                float relativeY = newY - ((float) this.minY);
                int itemCount = this.recyclerView.getAdapter().getItemCount();
                // For example, minY 0, trackHeight 1000, 200 items and newY 250 give 0.25 * 200 =
                // 50, so the list scrolls to position 50.
                int targetPosition = (int) ((relativeY / ((float) this.trackHeight)) * ((float) itemCount));
                this.recyclerView.scrollToPosition(targetPosition);
                return true;
            default:
                return false;
        }
    }

    public static boolean isShown(FastScroller scroller) {
        return scroller.shown;
    }

    public static boolean setAutoHide(FastScroller scroller, boolean autoHide) {
        scroller.autoHide = autoHide;
        return scroller.autoHide;
    }

    public static void setShownAnimated(FastScroller scroller, boolean shown) {
        scroller.moveThumb(shown);
    }

    public static boolean isPendingHide(FastScroller scroller) {
        return scroller.pendingHide;
    }

    public static boolean canShow(FastScroller scroller) {
        return scroller.canShow;
    }

    public static boolean setShown(FastScroller scroller, boolean shown) {
        scroller.shown = shown;
        return scroller.shown;
    }

    public static LinearLayout getThumb(FastScroller scroller) {
        return scroller.thumb;
    }

    public static boolean setCanShow(FastScroller scroller, boolean canShow) {
        scroller.canShow = canShow;
        return scroller.canShow;
    }

    /**
     * autoHide picks 15, else 60. Hide sets the margin to minus the FileOps.scaleDensity value of that at once.
     * Show animates from the FileOps.scaleDensity value of the other number to this one.
     */
    public final void moveThumb(boolean show) {
        int targetMarginDp = this.autoHide ? 15 : 60;
        if (!show) {
            // set the margin directly, without animation
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.thumb.getLayoutParams();
            layoutParams.rightMargin = -FileOps.scaleDensity(targetMarginDp);
            this.thumb.setLayoutParams(layoutParams);
            return;
        }

        // For example, with autoHide on, show animates the margin from -FileOps.scaleDensity(60) to -FileOps.scaleDensity(15).
        int fromValue = FileOps.scaleDensity( targetMarginDp == 15 ? 60 : 15);
        int toValue = FileOps.scaleDensity(targetMarginDp);

        ValueAnimator animator = ValueAnimator.ofInt(fromValue, toValue);
        animator.setDuration(500);
        animator.addUpdateListener(new MarginAnimatorListener(this));
        animator.start();
    }

    /**
     * Clears autoHide before moveThumb(true), so the thumb animates from -FileOps.scaleDensity(15) to -FileOps.scaleDensity(60).
     */
    public void reset() {
        this.shown = false;
        this.canShow = true;
        this.pendingHide = false;
        if (this.autoHide) {
            this.autoHide = false;
            this.moveThumb(true);
        }
        // Runs after moveThumb, so a hide that ACTION_UP posted earlier cannot fire once the reset
        // is done.
        this.thumb.removeCallbacks(this.hideRunnable);
    }
}
