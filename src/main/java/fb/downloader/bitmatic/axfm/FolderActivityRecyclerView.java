/*
 * Replaces RecyclerView's fling so that flings run only along the vertical axis, with speed capped
 * by FolderActivity1.maxFlingVelocity, and so that a fling reveals the attached fast scroller. It
 * reads and drives RecyclerView's own fields directly: the layout manager, the frozen flag, the
 * minimum and maximum fling speeds, and the view flinger. Any fling listener set on it is expected
 * to be a ScrollbarRecyclerListener, whose owner FastScroller it updates.
 */
package fb.downloader.bitmatic.axfm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.download.task.FastScroller;
import app.download.task.ScrollbarRecyclerListener;

public class FolderActivityRecyclerView extends RecyclerView {
    
    public FolderActivityRecyclerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
    
    /**
     * The two shorter constructors chain to the three-argument one with defStyleAttr 0.
     */
    public FolderActivityRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
    
    public FolderActivityRecyclerView(Context context) {
        this(context, null, 0);
    }
    
    // Vertical-only fling with the velocity capped by FolderActivity1
    @Override
    public boolean fling(int velX, int velY) {
        // velX is never used. velY is clamped to ±FolderActivity1.maxFlingVelocity; with 300 there,
        // -5000 becomes -300.
        if (velY < 0) {
            velY = Math.max(velY, -FolderActivity1.maxFlingVelocity);
        } else {
            velY = Math.min(velY, FolderActivity1.maxFlingVelocity);
        }
        
        // Without a layout manager, or while layout is frozen, nothing scrolls and false is
        // returned.
        RecyclerView.LayoutManager layoutManager = this.mLayout;
        boolean flinging = false;
        if (layoutManager == null) {
            Log.e("RecyclerView", "Cannot fling without a LayoutManager set. Call setLayoutManager with a non-null argument.");
        } else if (!this.mLayoutFrozen) {
            int canScrollHorizontally = layoutManager.canScrollHorizontally() ? 1 : 0;
            boolean canScrollVertically = this.mLayout.canScrollVertically();
            if (canScrollHorizontally != 0) {
                Math.abs(0);
                int minFlingVelocity = this.mMinFlingVelocity;
            }
            
            // After the clamp, a velocity under mMinFlingVelocity is dropped. If
            // maxFlingVelocity is below mMinFlingVelocity, no fling starts.
            if (!canScrollVertically || Math.abs(velY) < this.mMinFlingVelocity) {
                velY = 0;
            }
            
            if (velY != 0) {
                float flingX = 0;
                float flingY = velY;
                // If a nested-scrolling parent consumes the pre-fling, the fling stops here and
                // false is returned.
                if (!this.dispatchNestedPreFling(flingX, flingY)) {
                    boolean canScroll = canScrollHorizontally != 0 || canScrollVertically;
                    this.dispatchNestedFling(flingX, flingY, canScroll);
                    
                    RecyclerView.OnFlingListener listener = this.mOnFlingListener;
                    if (listener != null) {
                        // The listener must be a ScrollbarRecyclerListener, or this cast throws
                        // ClassCastException.
                        ScrollbarRecyclerListener scrollbarListener = (ScrollbarRecyclerListener)listener;
                        
                        // A fling that finds the scroller hidden shows and measures it:
                        // thumbOffset takes the view height, and pendingHide becomes true when the
                        // scroll range is more than twice that. Example: with height 800 and range
                        // 2000, 2000 exceeds 1600, so minY and maxY are set from the view's top
                        // and bottom inset by marginDp, with maxY also minus the thumb height, and
                        // trackHeight is their difference.
                        if (!FastScroller.isShown(scrollbarListener.owner)) {
                            FastScroller.setShown(scrollbarListener.owner, true);
                            FastScroller scroller = scrollbarListener.owner;
                            scroller.thumbOffset = scroller.recyclerView.getHeight();
                            if (scroller.recyclerView.computeVerticalScrollRange() > scroller.thumbOffset * 2) {
                                scroller.pendingHide = true;
                            }
                            
                            if (scroller.pendingHide) {
                                scroller.minY = scroller.recyclerView.getTop() + scroller.marginDp;
                                scroller.maxY = scroller.recyclerView.getBottom() - scroller.marginDp
                                        - scroller.thumb.getHeight();
                                scroller.trackHeight = scroller.maxY - scroller.minY;
                            }
                        }
                        
                        // When pendingHide and canShow are both true, canShow is cleared.
                        if (FastScroller.isPendingHide(scrollbarListener.owner) && FastScroller.canShow(scrollbarListener.owner)) {
                            FastScroller.setCanShow(scrollbarListener.owner, false);
                        }
                    }
                    
                    if (canScroll) {
                        // Starts a non-touch nested scroll. The vertical axis is added to the
                        // horizontal flag when vertical scrolling is possible.
                        this.startNestedScroll(canScrollVertically ? canScrollHorizontally | View.SCROLL_AXIS_VERTICAL : canScrollHorizontally, 1);
                        int maxFling = this.mMaxFlingVelocity;
                        // X always ends up 0. Y is clamped again to mMaxFlingVelocity.
                        int cappedX = Math.max(-maxFling, Math.min(0, maxFling));
                        int maxFling1 = this.mMaxFlingVelocity;
                        int cappedY = Math.max(-maxFling1, Math.min(velY, maxFling1));
                        
                        RecyclerView.ViewFlinger flinger = this.mViewFlinger;
                        // State 2 is RecyclerView's settling state, entered before the scroller
                        // animates.
                        setScrollState(2);
                        // Zeroing the last fling positions matches the scroller's start at 0,0, so
                        // the flinger measures each frame's movement from the start of this fling.
                        flinger.mLastFlingY = 0;
                        flinger.mLastFlingX = 0;
                        flinger.mScroller.fling(0, 0, cappedX, cappedY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        // Schedules the flinger's first animation frame; true is returned only on
                        // this path.
                        flinger.postOnAnimation();
                        flinging = true;
                    }
                }
            }
        }
        
        return flinging;
    }
}
