// Stand-in for android.support.v7.widget.RecyclerView (support library). A ViewGroup that creates
// and binds one view holder per visible item from its Adapter, has its LayoutManager
// (LinearLayoutManager / GridLayoutManager) lay them out, scrolls and flings on touch (mLayout,
// mLayoutFrozen, mOnFlingListener, mMin/MaxFlingVelocity and mViewFlinger are the fields
// FolderActivityRecyclerView's own fling reads), relayouts on the adapter's notifications, and keeps
// unused holders for reuse. Item decorations, item touch listeners (ItemTouchHelper), child detach
// and scroll listeners are called as in the library.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    /** The layout manager (mLayout). */
    public LayoutManager mLayout;
    /** Layout frozen: no scrolling or flinging while set. */
    public boolean mLayoutFrozen;
    /** The fling listener. */
    public OnFlingListener mOnFlingListener;
    /** Minimum and maximum fling velocity, pixels per second. */
    public int mMinFlingVelocity, mMaxFlingVelocity;
    /** Runs flings (mViewFlinger). */
    public final ViewFlinger mViewFlinger;

    Adapter adapter;
    final ItemAnimator animator = new ItemAnimator();
    final ArrayList<ViewHolder> attached = new ArrayList<>();
    final SparseArray<ArrayList<ViewHolder>> pool = new SparseArray<>();
    final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    final ArrayList<OnChildAttachStateChangeListener> childListeners = new ArrayList<>();
    final ArrayList<OnItemTouchListener> touchListeners = new ArrayList<>();
    OnItemTouchListener touchTarget;
    int scrollState, touchSlop, placed;
    float lastY, downY;
    boolean dragging;
    VelocityTracker velocity;
    Parcelable pendingState;

    public RecyclerView(Context context) { this(context, null); }
    public RecyclerView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        mMinFlingVelocity = config.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = config.getScaledMaximumFlingVelocity();
        mViewFlinger = new ViewFlinger();
    }

    public Adapter getAdapter() { return adapter; }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.mObservable.views.remove(this);
        removeAllViews();
        attached.clear();
        pool.clear();
        this.adapter = adapter;
        if (adapter != null) adapter.mObservable.views.add(this);
        requestLayout();
    }

    public LayoutManager getLayoutManager() { return (LayoutManager) mLayout; }

    public void setLayoutManager(LayoutManager layout) {
        stopScroll();
        if (mLayout != null) mLayout.rv = null;
        mLayout = layout;
        if (layout != null) {
            // A layout manager still attached to another RecyclerView is simply taken over here,
            // while the library throws IllegalArgumentException for that.
            layout.rv = this;
            if (pendingState != null) layout.onRestoreInstanceState(pendingState);
            pendingState = null;
        }
        requestLayout();
    }

    public ItemAnimator getItemAnimator() { return animator; }

    /** A size hint only: this RecyclerView always measures its items. */
    public void setHasFixedSize(boolean hasFixedSize) {}

    public void setOnFlingListener(OnFlingListener listener) { mOnFlingListener = listener; }

    public void addOnScrollListener(OnScrollListener listener) { scrollListeners.add(listener); }
    public void addItemDecoration(ItemDecoration decoration) { decorations.add(decoration); setWillNotDraw(false); requestLayout(); }
    public void removeItemDecoration(ItemDecoration decoration) { decorations.remove(decoration); requestLayout(); }
    public void addOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) { childListeners.add(listener); }
    public void removeOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) { childListeners.remove(listener); }
    public void addOnItemTouchListener(OnItemTouchListener listener) { touchListeners.add(listener); }
    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.remove(listener);
        if (touchTarget == listener) touchTarget = null;
    }

    public void scrollToPosition(int position) {
        stopScroll();
        if (mLayout != null) mLayout.scrollTo(position);
        requestLayout();
    }

    /** Scrolls only when the item is not in view. */
    public void smoothScrollToPosition(int position) {
        // Jumps at once through scrollToPosition with no animation, while the library animates
        // through the layout manager's smooth scroller.
        if (mLayout != null && !mLayout.isVisible(position)) scrollToPosition(position);
    }

    public void stopScroll() { setScrollState(0); }

    /**
     * The type is dropped, so touch and non-touch nested scrolls share one state, while the
     * library tracks the two types apart.
     */
    public boolean startNestedScroll(int axes, int type) { return startNestedScroll(axes); }

    protected void setScrollState(int state) {
        // No onScrollStateChanged goes to the scroll listeners here, while the library reports
        // every state change to them.
        if (state == scrollState) return;
        scrollState = state;
        if (state != 2) mViewFlinger.stop();
    }

    /** Starts the flinger when the velocity passes the minimum; false when no fling starts. */
    public boolean fling(int velocityX, int velocityY) {
        // velocityX is ignored and mOnFlingListener is never asked, while the library also flings
        // horizontally when the layout manager allows it and lets the fling listener take the
        // fling first.
        if (mLayout == null || mLayoutFrozen || !mLayout.canScrollVertically() || Math.abs(velocityY) < mMinFlingVelocity) return false;
        setScrollState(2);
        mViewFlinger.mLastFlingX = mViewFlinger.mLastFlingY = 0;
        mViewFlinger.mScroller.fling(0, 0, 0, Math.max(-mMaxFlingVelocity, Math.min(velocityY, mMaxFlingVelocity)), Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        mViewFlinger.postOnAnimation();
        return true;
    }

    @Override
    public int computeVerticalScrollRange() { return mLayout == null ? 0 : mLayout.range(); }

    @Override
    public int computeVerticalScrollOffset() { return mLayout == null ? 0 : mLayout.offset(); }

    int itemCount() { return adapter == null ? 0 : adapter.getItemCount(); }

    /** Scrolls the content by dy pixels; returns the pixels scrolled. */
    int scrollByInternal(int dy) {
        if (mLayout == null || mLayoutFrozen || dy == 0) return 0;
        int used = mLayout.fill(this, dy);
        if (used != 0) {
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrolled(this, 0, used);
            awakenScrollBars();
        }
        return used;
    }

    /** The holder bound to an adapter position, attached as a child (not yet placed). */
    @SuppressWarnings("unchecked")
    ViewHolder holderFor(int position) {
        int type = adapter.getItemViewType(position);
        ViewHolder holder = null;
        for (ViewHolder h : attached) if (h.position == position && h.type == type) { holder = h; break; }
        if (holder == null) for (ViewHolder h : attached) {
            if (!h.used && h.type == type && h.position < position) { holder = h; break; }
        }
        ArrayList<ViewHolder> spare = pool.get(type);
        if (holder == null && spare != null && !spare.isEmpty()) holder = spare.remove(spare.size() - 1);
        if (holder == null) {
            holder = adapter.onCreateViewHolder(this, type);
            holder.type = type;
        }
        if (holder.owner == null) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            addViewInLayout(holder.itemView, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
            holder.owner = this;
            attached.add(holder);
        }
        if (holder.dirty || holder.position != position) {
            holder.position = position;
            holder.dirty = false;
            adapter.onBindViewHolder((ViewHolder) holder, position);
        }
        return holder;
    }

    void startPass() {
        placed = 0;
        for (ViewHolder h : attached) h.used = false;
    }

    /** Detaches the holders not placed in this pass and keeps them for reuse. */
    void endPass() {
        for (int index = attached.size() - 1; index >= 0; index--) {
            ViewHolder holder = attached.get(index);
            if (holder.used) continue;
            attached.remove(index);
            removeViewInLayout(holder.itemView);
            holder.owner = null;
            holder.position = -1;
            holder.dirty = true;
            for (OnChildAttachStateChangeListener listener : new ArrayList<>(childListeners)) listener.onChildViewDetachedFromWindow(holder.itemView);
            ArrayList<ViewHolder> spare = pool.get(holder.type);
            if (spare == null) pool.put(holder.type, spare = new ArrayList<>());
            spare.add(holder);
        }
        invalidate();
    }

    Rect insets(View child) {
        Rect sum = new Rect(), one = new Rect();
        for (ItemDecoration decoration : decorations) {
            one.setEmpty();
            decoration.getItemOffsets(one, child, this);
            sum.left += one.left; sum.top += one.top; sum.right += one.right; sum.bottom += one.bottom;
        }
        return sum;
    }

    /** Measures a holder's view for a column width; returns its height with margins and insets. */
    int measure(ViewHolder holder, int width) {
        View child = holder.itemView;
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        Rect in = insets(child);
        child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), lp.leftMargin + lp.rightMargin + in.left + in.right, lp.width),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), lp.topMargin + lp.bottomMargin + in.top + in.bottom, lp.height));
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + in.top + in.bottom;
    }

    /** Lays a measured holder's view out; children stay in the order they are placed. */
    void place(ViewHolder holder, int left, int top) {
        View child = holder.itemView;
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        Rect in = insets(child);
        left += lp.leftMargin + in.left;
        top += lp.topMargin + in.top;
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        holder.used = true;
        if (indexOfChild(child) != placed) {
            detachViewFromParent(child);
            attachViewToParent(child, placed, child.getLayoutParams());
        }
        placed++;
    }

    public ViewHolder getChildViewHolder(View child) {
        // A view that is not an attached item gives null here, while the library throws
        // IllegalArgumentException when the view has a parent other than this RecyclerView.
        for (ViewHolder h : attached) if (h.itemView == child) return h;
        return null;
    }

    /** A change told by the adapter: 0 all, 1 range changed, 2 range inserted, 3 range removed. */
    void onAdapterChange(int kind, int start, int count) {
        for (ViewHolder h : attached) {
            if (kind == 0 || kind == 1 && h.position >= start && h.position < start + count) h.dirty = true;
            else if (kind == 2 && h.position >= start) h.position += count;
            else if (kind == 3 && h.position >= start + count) h.position -= count;
            else if (kind == 3 && h.position >= start) {
                h.position = -1;
                h.dirty = true;
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec), mode = MeasureSpec.getMode(heightSpec);
        if (mode != MeasureSpec.EXACTLY) {
            int padding = getPaddingTop() + getPaddingBottom();
            int limit = mode == MeasureSpec.AT_MOST ? height - padding : Integer.MAX_VALUE;
            height = padding + (mLayout == null || adapter == null ? 0 : mLayout.contentHeight(this, width - getPaddingLeft() - getPaddingRight(), limit));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mLayout != null) mLayout.fill(this, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecoration decoration : decorations) decoration.onDraw(canvas, this);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Always match-parent width and wrap-content height here, while the library asks the
        // layout manager (LinearLayoutManager gives wrap-content both ways) and throws
        // IllegalStateException when there is none.
        return new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) { return new MarginLayoutParams(getContext(), attrs); }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) { return p instanceof MarginLayoutParams; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) touchTarget = null;
        for (OnItemTouchListener listener : touchListeners) {
            if (listener.onInterceptTouchEvent(this, e)) {
                touchTarget = listener;
                return true;
            }
        }
        return drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (touchTarget == null && action != MotionEvent.ACTION_DOWN) {
            for (OnItemTouchListener listener : touchListeners) {
                if (listener.onInterceptTouchEvent(this, e)) {
                    touchTarget = listener;
                    return true;
                }
            }
        }
        if (touchTarget != null) {
            touchTarget.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) touchTarget = null;
            return true;
        }
        drag(e);
        return true;
    }

    /** Vertical dragging; a release with speed flings (e). True while dragging. */
    boolean drag(MotionEvent e) {
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(e);
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = y;
                dragging = scrollState == 2;
                if (dragging) setScrollState(1);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && mLayout != null && mLayout.canScrollVertically() && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    lastY = y;
                    setScrollState(1);
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    int dy = (int) (lastY - y);
                    lastY -= dy;
                    scrollByInternal(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocity.computeCurrentVelocity(1000, mMaxFlingVelocity);
                boolean flung = dragging && e.getActionMasked() == MotionEvent.ACTION_UP && fling(0, (int) -velocity.getYVelocity());
                if (!flung) setScrollState(0);
                velocity.recycle();
                velocity = null;
                boolean was = dragging;
                dragging = false;
                return was;
        }
        return dragging;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        if (mLayout != null) state.putParcelable("layout", mLayout.onSaveInstanceState());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        Parcelable layout = bundle.getParcelable("layout");
        if (mLayout != null) mLayout.onRestoreInstanceState(layout);
        else pendingState = layout;
    }

    /** Stand-in for RecyclerView.ViewFlinger: scrolls the content along the OverScroller's fling. */
    public class ViewFlinger implements Runnable {
        /** The last fling x and y read from the scroller. */
        public int mLastFlingX, mLastFlingY;
        public final OverScroller mScroller = new OverScroller(getContext());

        public void postOnAnimation() {
            removeCallbacks(this);
            RecyclerView.this.postOnAnimation(this);
        }

        void stop() {
            removeCallbacks(this);
            mScroller.abortAnimation();
        }

        @Override
        public void run() {
            if (!mScroller.computeScrollOffset()) {
                setScrollState(0);
                return;
            }
            int y = mScroller.getCurrY(), dy = y - mLastFlingY;
            mLastFlingX = mScroller.getCurrX();
            mLastFlingY = y;
            if (scrollByInternal(dy) != dy || mScroller.isFinished()) setScrollState(0);
            else postOnAnimation();
        }
    }

    /** Stand-in for RecyclerView.Adapter. */
    public static abstract class Adapter<VH extends ViewHolder> {
        /** The observable that tells the RecyclerViews showing this adapter about changes. */
        public final AdapterDataObservable mObservable = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
        public abstract void onBindViewHolder(VH holder, int position);
        public abstract int getItemCount();
        public int getItemViewType(int position) { return 0; }

        public void notifyItemChanged(int position) { mObservable.notifyItemRangeChanged(position, 1); }
        public void notifyItemInserted(int position) { mObservable.notifyItemRangeInserted(position, 1); }
        public void notifyItemRemoved(int position) { mObservable.notifyItemRangeRemoved(position, 1); }
    }

    /** Stand-in for RecyclerView.AdapterDataObservable. */
    public static class AdapterDataObservable {
        final ArrayList<RecyclerView> views = new ArrayList<>();

        public void notifyChanged() { send(0, 0, 0); }
        public void notifyItemRangeChanged(int start, int count) { send(1, start, count); }
        public void notifyItemRangeInserted(int start, int count) { send(2, start, count); }
        public void notifyItemRangeRemoved(int start, int count) { send(3, start, count); }

        void send(int kind, int start, int count) {
            for (RecyclerView view : new ArrayList<>(views)) view.onAdapterChange(kind, start, count);
        }
    }

    /** Stand-in for RecyclerView.ViewHolder. */
    public static abstract class ViewHolder {
        public final View itemView;
        int position = -1, type;
        boolean dirty = true, used;
        RecyclerView owner;

        public ViewHolder(View itemView) { this.itemView = itemView; }

        /** -1 when the holder shows no item. */
        public int getAdapterPosition() { return owner == null ? -1 : position; }
    }

    /** Stand-in for RecyclerView.LayoutManager; see LinearLayoutManager. */
    public static abstract class LayoutManager {
        RecyclerView rv;

        public boolean canScrollHorizontally() { return false; }
        public boolean canScrollVertically() { return false; }
        public Parcelable onSaveInstanceState() { return null; }
        public void onRestoreInstanceState(Parcelable state) {}

        /** Lays out the children after scrolling dy pixels; returns the pixels scrolled. */
        abstract int fill(RecyclerView rv, int dy);
        abstract int contentHeight(RecyclerView rv, int width, int limit);
        abstract void scrollTo(int position);
        abstract boolean isVisible(int position);
        abstract int range();
        abstract int offset();
    }

    /** Stand-in for RecyclerView.ItemAnimator. */
    public static class ItemAnimator {
        /** Change animation duration; this RecyclerView shows changes without animation. */
        public long mChangeDuration = 250;
    }

    /** Stand-in for RecyclerView.ItemDecoration. */
    public static abstract class ItemDecoration {
        /** The insets around a child. */
        public void getItemOffsets(Rect outRect, View child, RecyclerView parent) {}
        /** Drawn under the children. */
        public void onDraw(Canvas canvas, RecyclerView parent) {}
    }

    /** Stand-in for RecyclerView.OnChildAttachStateChangeListener. */
    public interface OnChildAttachStateChangeListener {
        /**
         * Only detaches are reported here (from endPass), while the library's listener also gets
         * onChildViewAttachedToWindow as children are added.
         */
        void onChildViewDetachedFromWindow(View view);
    }

    /** Stand-in for RecyclerView.OnFlingListener (the code only keeps one; flings go through e). */
    public static class OnFlingListener {
    }

    /** Stand-in for RecyclerView.OnItemTouchListener. */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);
        void onTouchEvent(RecyclerView rv, MotionEvent e);
    }

    /** Stand-in for RecyclerView.OnScrollListener. */
    public static abstract class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}
    }
}
