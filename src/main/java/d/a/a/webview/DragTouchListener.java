/*
 * Drags a view around, but only after a long click has set the activity's busy flag. While busy it
 * consumes every touch and moves the view by the finger's offset from the first MOVE point. On UP
 * it clears busy and the anchor.
 */
package d.a.a.webview;

import android.view.MotionEvent;
import android.view.View;

import fb.downloader.bitmatic.cxwbv.ActivityWebView;

public class DragTouchListener implements View.OnTouchListener {
    public ActivityWebView activity;
    public float startX = -1.0f;
    public float startY = -1.0f;

    public DragTouchListener(ActivityWebView activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!this.activity.busy) {
            return false;
        }
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                this.activity.busy = false;
                this.startY = -1.0f;
                this.startX = -1.0f;
                break;
            case MotionEvent.ACTION_MOVE:
                // -1 marks that no anchor is set yet, so the first MOVE of a drag records the
                // touch point and moves the view by zero.
                if (this.startY == -1.0f) {
                    this.startY = motionEvent.getY();
                    this.startX = motionEvent.getX();
                }
                float viewY = view.getY();
                float viewX = view.getX();
                // The view is shifted by the offset from the anchor, for example with anchor x 50,
                // touch x 70 and view x 100, newX becomes 120.
                float dy = motionEvent.getY() - this.startY;
                float newX = (motionEvent.getX() - this.startX) + viewX;
                float newY = viewY + dy;
                if (newX != viewX) {
                    view.setX(newX);
                }
                if (newY != viewY) {
                    view.setY(newY);
                }
                break;
        }
        return true;
    }
}
