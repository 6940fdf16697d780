// Stand-in for android.support.v7.widget.helper.ItemTouchHelper. Attached to a
// RecyclerView (LoadListTask does the attaching itself, through these fields), it lets the user
// swipe a row sideways in the directions the callback allows, and reports a swipe past half the
// row's width, or one released faster than the escape velocity f (capped at g), to the callback's
// b(holder, direction); a shorter swipe slides back. Dragging rows is not offered (the one callback
// allows no drag directions).
package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnChildAttachStateChangeListener {
    static final int LEFT = 4, RIGHT = 8;
    /** Swipe escape velocity and its cap, pixels per second. */
    public float mSwipeEscapeVelocity, mMaxSwipeVelocity;
    public Callback mCallback;
    /** Rows sliding back after a swipe that did not escape. */
    public List<RecoverAnimation> mRecoverAnimations = new ArrayList<>();
    /** Touch slop. */
    public int mSlop;
    public RecyclerView mRecyclerView;
    /** The row being swiped, and its child index. */
    public View mOverdrawChild;
    public int mOverdrawChildPosition = -1;
    /** Gesture detector fed every touch. */
    public android.support.v4.view.GestureDetectorCompat mGestureDetector;
    public ItemTouchHelperGestureListener mItemTouchHelperGestureListener;
    public RecyclerView.OnItemTouchListener mOnItemTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) ItemTouchHelper.this.releaseVelocityTracker();
            track(e);
            if (action == MotionEvent.ACTION_DOWN) {
                downX = e.getX();
                downY = e.getY();
                candidate = childUnder(rv, downX, downY);
            } else if (action == MotionEvent.ACTION_MOVE && selected == null && candidate != null) {
                float dx = e.getX() - downX;
                RecyclerView.ViewHolder holder = rv.getChildViewHolder(candidate);
                if (holder != null && Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(e.getY() - downY)
                        && (mCallback.getSwipeDirs(rv, holder) & (dx > 0 ? RIGHT : LEFT)) != 0) {
                    selected = holder;
                    mOverdrawChild = candidate;
                    mOverdrawChildPosition = rv.indexOfChild(candidate);
                    if (rv.getParent() != null) rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else if (selected == null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                ItemTouchHelper.this.releaseVelocityTracker();
                candidate = null;
            }
            return selected != null;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            track(e);
            if (selected == null) return;
            int action = e.getActionMasked();
            float dx = e.getX() - downX;
            if (action == MotionEvent.ACTION_MOVE) mOverdrawChild.setTranslationX(dx);
            else if (action == MotionEvent.ACTION_UP) release(dx);
            else if (action == MotionEvent.ACTION_CANCEL) release(0);
        }
    };
    VelocityTracker velocity;
    RecyclerView.ViewHolder selected;
    View candidate;
    float downX, downY;

    public ItemTouchHelper(Callback callback) { mCallback = callback; }

    public void releaseVelocityTracker() {
        if (velocity != null) velocity.recycle();
        velocity = null;
    }

    void track(MotionEvent e) {
        if (mGestureDetector != null) mGestureDetector.mImpl.onTouchEvent(e);
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(e);
    }

    static View childUnder(RecyclerView rv, float px, float py) {
        for (int n = rv.getChildCount() - 1; n >= 0; n--) {
            View child = rv.getChildAt(n);
            float tx = child.getTranslationX(), ty = child.getTranslationY();
            if (px >= child.getLeft() + tx && px <= child.getRight() + tx && py >= child.getTop() + ty && py <= child.getBottom() + ty)
                return child;
        }
        return null;
    }

    void release(float dx) {
        RecyclerView.ViewHolder holder = selected;
        View view = mOverdrawChild;
        int direction = dx > 0 ? RIGHT : LEFT;
        boolean escaped = dx != 0 && Math.abs(dx) >= view.getWidth() * 0.5f;
        if (!escaped && dx != 0 && velocity != null) {
            velocity.computeCurrentVelocity(1000, mMaxSwipeVelocity);
            float vx = velocity.getXVelocity();
            escaped = Math.abs(vx) >= mSwipeEscapeVelocity && vx > 0 == dx > 0;
        }
        releaseVelocityTracker();
        selected = null;
        candidate = null;
        mOverdrawChild = null;
        mOverdrawChildPosition = -1;
        if (escaped && (mCallback.getSwipeDirs(mRecyclerView, holder) & direction) != 0) {
            mCallback.onSwiped(holder, direction);
            mCallback.clearView(mRecyclerView, holder);
            return;
        }
        RecoverAnimation recover = new RecoverAnimation(holder);
        mRecoverAnimations.add(recover);
        view.animate().translationX(0).withEndAction(() -> {
            mRecoverAnimations.remove(recover);
            mCallback.clearView(mRecyclerView, holder);
        });
    }

    /** A row left the list: if it was being swiped, the swipe ends there. */
    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (view != mOverdrawChild) return;
        mCallback.clearView(mRecyclerView, selected);
        selected = null;
        mOverdrawChild = null;
        mOverdrawChildPosition = -1;
    }

    /** Stand-in for ItemTouchHelper.Callback. */
    public static abstract class Callback {
        /** Puts the row back in place. */
        public void clearView(RecyclerView rv, RecyclerView.ViewHolder holder) { holder.itemView.setTranslationX(0); }
        public abstract boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to);
        public abstract void onSwiped(RecyclerView.ViewHolder holder, int direction);
        /** The swipe directions allowed for a row. */
        int getSwipeDirs(RecyclerView rv, RecyclerView.ViewHolder holder) { return 0; }
    }

    /** Stand-in for ItemTouchHelper.SimpleCallback: fixed drag and swipe directions. */
    public static abstract class SimpleCallback extends Callback {
        final int swipeDirs;

        public SimpleCallback(int dragDirs, int swipeDirs) { this.swipeDirs = swipeDirs; }

        @Override
        int getSwipeDirs(RecyclerView rv, RecyclerView.ViewHolder holder) { return swipeDirs; }
    }

    /** Stand-in for ItemTouchHelper's gesture listener; a long press would start a drag, not offered here. */
    public class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
        /** Whether a long press is acted on. */
        public boolean mShouldReactToLongPress = true;
    }

    /** Stand-in for ItemTouchHelper.RecoverAnimation: a row sliding back. */
    public static class RecoverAnimation {
        public RecyclerView.ViewHolder mViewHolder;

        RecoverAnimation(RecyclerView.ViewHolder holder) { mViewHolder = holder; }
    }
}
