// Stand-in for android.support.v4.view.GestureDetectorCompat, over the framework
// GestureDetector; the code feeds it through its field: a.a(event) is onTouchEvent(event).
package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureDetectorCompat {
    public final Impl mImpl;

    public GestureDetectorCompat(Context context, GestureDetector.OnGestureListener listener) {
        mImpl = new Impl(new GestureDetector(context, listener));
    }

    /** Stand-in for GestureDetectorCompat's implementation object. */
    public static final class Impl {
        final GestureDetector detector;

        Impl(GestureDetector detector) { this.detector = detector; }

        public boolean onTouchEvent(MotionEvent event) { return detector.onTouchEvent(event); }
    }
}
