// Stand-in for android.support.v7.widget.LinearLayoutManager: lays the RecyclerView's items out as a
// vertical list (GridLayoutManager: rows of spanCount equal cells) from an anchor, the first
// position of the top row and that row's offset, which scrolling moves and which is saved/restored.
// Every caller asks for a vertical, unreversed list, so that is the one layout made.
package android.support.v7.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;
    int span = 1;
    /** The first position of the top row, and that row's top below the top padding (<= 0). */
    int anchor, offset;
    /** From the last layout: first and last visible positions, mean row height. */
    int first = -1, last = -1, rowHeight;

    public LinearLayoutManager(Context context) {}
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {}

    @Override
    public boolean canScrollVertically() { return true; }

    public int findFirstVisibleItemPosition() { return first; }
    public int findLastVisibleItemPosition() { return last; }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putInt("anchor", anchor);
        state.putInt("offset", offset);
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) return;
        anchor = ((Bundle) state).getInt("anchor");
        offset = ((Bundle) state).getInt("offset");
        if (rv != null) rv.requestLayout();
    }

    @Override
    void scrollTo(int position) {
        anchor = Math.max(0, position);
        offset = 0;
    }

    @Override
    boolean isVisible(int position) { return position >= first && position <= last; }

    @Override
    int range() { return rowHeight * ((rv.itemCount() + span - 1) / span); }

    @Override
    int offset() { return rowHeight * (anchor / span) - offset; }

    /** Measures row r (its height with margins); places its cells at top when place is set. */
    int row(RecyclerView rv, int r, int width, boolean place, int top) {
        int height = 0, cell = width / span, end = Math.min(rv.itemCount(), (r + 1) * span);
        for (int p = r * span; p < end; p++) {
            RecyclerView.ViewHolder holder = rv.holderFor(p);
            height = Math.max(height, rv.measure(holder, cell));
            if (place) rv.place(holder, rv.getPaddingLeft() + (p - r * span) * cell, top);
        }
        return height;
    }

    @Override
    int contentHeight(RecyclerView rv, int width, int limit) {
        int rows = (rv.itemCount() + span - 1) / span, height = 0;
        for (int r = 0; r < rows && height < limit; r++) height += row(rv, r, width, false, 0);
        return Math.min(height, limit);
    }

    @Override
    int fill(RecyclerView rv, int dy) {
        int rows = (rv.itemCount() + span - 1) / span;
        int space = rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom();
        int width = rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight();
        rv.startPass();
        first = last = -1;
        if (rows == 0 || space <= 0) {
            rv.endPass();
            return 0;
        }
        int r = Math.min(anchor / span, rows - 1), off = offset - dy, used = dy;
        while (true) {
            while (off > 0 && r > 0) off -= row(rv, --r, width, false, 0);
            if (off > 0) {
                used += off;
                off = 0;
            }
            for (int h; r < rows - 1 && off + (h = row(rv, r, width, false, 0)) <= 0; r++) off += h;
            int bottom = off;
            for (int n = r; bottom < space && n < rows; n++) bottom += row(rv, n, width, false, 0);
            if (bottom >= space || r == 0 && off == 0) break;
            used -= space - bottom;
            off += space - bottom;
        }
        int y = off, placed = 0;
        for (int n = r; y < space && n < rows; n++, placed++) {
            y += row(rv, n, width, true, rv.getPaddingTop() + y);
            last = Math.min(rv.itemCount(), (n + 1) * span) - 1;
        }
        first = r * span;
        rowHeight = placed == 0 ? 0 : (y - off) / placed;
        anchor = first;
        offset = off;
        rv.endPass();
        return used;
    }
}
