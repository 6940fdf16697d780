// Stand-in for android.support.v7.widget.helper.ItemTouchHelper (obfuscated names). Attached to a
// RecyclerView (LoadListTask does the attaching itself, through these fields), it lets the user
// swipe a row sideways in the directions the callback allows, and reports a swipe past half the
// row's width, or one released faster than the escape velocity f (capped at g), to the callback's
// b(holder, direction); a shorter swipe slides back. Dragging rows is not offered (the one callback
// allows no drag directions).
package a.b.j.g.a;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class h extends RecyclerView.h implements RecyclerView.k {
    static final int LEFT = 4, RIGHT = 8;
    /** Swipe escape velocity and its cap, pixels per second. */
    public float f, g;
    public a_2 m;
    /** Rows sliding back after a swipe that did not escape. */
    public List<c_2> p = new ArrayList<>();
    /** Touch slop. */
    public int q;
    public RecyclerView r;
    /** The row being swiped, and its child index. */
    public View x;
    public int y = -1;
    /** Gesture detector fed every touch. */
    public a.b.i.j.f z;
    public b_2 A;
    public RecyclerView.m B = new RecyclerView.m() {
        @Override
        public boolean a(RecyclerView rv, MotionEvent e) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) h.this.a();
            track(e);
            if (action == MotionEvent.ACTION_DOWN) {
                downX = e.getX();
                downY = e.getY();
                candidate = childUnder(rv, downX, downY);
            } else if (action == MotionEvent.ACTION_MOVE && selected == null && candidate != null) {
                float dx = e.getX() - downX;
                RecyclerView.x holder = rv.getChildViewHolder(candidate);
                if (holder != null && Math.abs(dx) > q && Math.abs(dx) > Math.abs(e.getY() - downY)
                        && (m.c(rv, holder) & (dx > 0 ? RIGHT : LEFT)) != 0) {
                    selected = holder;
                    x = candidate;
                    y = rv.indexOfChild(candidate);
                    if (rv.getParent() != null) rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else if (selected == null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                h.this.a();
                candidate = null;
            }
            return selected != null;
        }

        @Override
        public void b(RecyclerView rv, MotionEvent e) {
            track(e);
            if (selected == null) return;
            int action = e.getActionMasked();
            float dx = e.getX() - downX;
            if (action == MotionEvent.ACTION_MOVE) x.setTranslationX(dx);
            else if (action == MotionEvent.ACTION_UP) release(dx);
            else if (action == MotionEvent.ACTION_CANCEL) release(0);
        }
    };
    VelocityTracker velocity;
    RecyclerView.x selected;
    View candidate;
    float downX, downY;

    public h(a_2 callback) { m = callback; }

    /** releaseVelocityTracker */
    public void a() {
        if (velocity != null) velocity.recycle();
        velocity = null;
    }

    void track(MotionEvent e) {
        if (z != null) z.a.a(e);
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
        RecyclerView.x holder = selected;
        View view = x;
        int direction = dx > 0 ? RIGHT : LEFT;
        boolean escaped = dx != 0 && Math.abs(dx) >= view.getWidth() * 0.5f;
        if (!escaped && dx != 0 && velocity != null) {
            velocity.computeCurrentVelocity(1000, g);
            float vx = velocity.getXVelocity();
            escaped = Math.abs(vx) >= f && vx > 0 == dx > 0;
        }
        a();
        selected = null;
        candidate = null;
        x = null;
        y = -1;
        if (escaped && (m.c(r, holder) & direction) != 0) {
            m.b(holder, direction);
            m.a(r, holder);
            return;
        }
        c_2 recover = new c_2(holder);
        p.add(recover);
        view.animate().translationX(0).withEndAction(() -> {
            p.remove(recover);
            m.a(r, holder);
        });
    }

    /** A row left the list: if it was being swiped, the swipe ends there. */
    @Override
    public void b(View view) {
        if (view != x) return;
        m.a(r, selected);
        selected = null;
        x = null;
        y = -1;
    }

    /** Stand-in for ItemTouchHelper.Callback. */
    public static abstract class a_2 {
        /** clearView: puts the row back in place. */
        public void a(RecyclerView rv, RecyclerView.x holder) { holder.itemView.setTranslationX(0); }
        /** onMove */
        public abstract boolean b(RecyclerView rv, RecyclerView.x from, RecyclerView.x to);
        /** onSwiped */
        public abstract void b(RecyclerView.x holder, int direction);
        /** The swipe directions allowed for a row. */
        int c(RecyclerView rv, RecyclerView.x holder) { return 0; }
    }

    /** Stand-in for ItemTouchHelper.SimpleCallback: fixed drag and swipe directions. */
    public static abstract class d_2 extends a_2 {
        final int swipeDirs;

        public d_2(int dragDirs, int swipeDirs) { this.swipeDirs = swipeDirs; }

        @Override
        int c(RecyclerView rv, RecyclerView.x holder) { return swipeDirs; }
    }

    /** Stand-in for ItemTouchHelper's gesture listener; a long press would start a drag, not offered here. */
    public class b_2 extends GestureDetector.SimpleOnGestureListener {
        /** Whether a long press is acted on. */
        public boolean a_5 = true;
    }

    /** Stand-in for ItemTouchHelper.RecoverAnimation: a row sliding back. */
    public static class c_2 {
        public RecyclerView.x e;

        c_2(RecyclerView.x holder) { e = holder; }
    }
}
