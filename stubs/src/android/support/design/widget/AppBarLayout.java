// Stand-in for android.support.design.widget.AppBarLayout: a vertical LinearLayout holding the
// toolbar. Its Behavior (made by CoordinatorLayout from app:layout_behavior) keeps the DragCallback
// that says whether the bar may be dragged; this stand-in's bar stays in place.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) { this(context, null); }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static class Behavior {
        public DragCallback dragCallback;

        public Behavior(Context context, AttributeSet attrs) {}

        public void setDragCallback(DragCallback callback) { dragCallback = callback; }

        public static abstract class DragCallback {
            public abstract boolean canDrag(AppBarLayout appBarLayout);
        }
    }
}
