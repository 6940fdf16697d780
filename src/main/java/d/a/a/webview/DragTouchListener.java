package d.a.a.webview;

import android.view.MotionEvent;
import android.view.View;

import fb.downloader.bitmatic.cxwbv.ActivityWebView;

/**
 * Drags the view while busy is set by a long press. Releasing clears busy and the start point.
 */
public class DragTouchListener implements View.OnTouchListener {
    public ActivityWebView webView;
    public float startX = -1.0f;
    public float startY = -1.0f;

    public DragTouchListener(ActivityWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // When not busy, touches pass through untouched.
        if (!this.webView.busy) {
            return false;
        }
        switch (motionEvent.getActionMasked()) {
            // 1 is ACTION_UP and 2 is ACTION_MOVE.
            case 1:
                this.webView.busy = false;
                this.startY = -1.0f;
                this.startX = -1.0f;
                break;
            case 2:
                // -1 marks no start point, and the first move records it.
                if (this.startY == -1.0f) {
                    this.startY = motionEvent.getY();
                    this.startX = motionEvent.getX();
                }
                float viewY = view.getY();
                float viewX = view.getX();
                // Event coordinates are relative to the view, so a fixed start point keeps the
                // same spot of the view under the finger.
                float y = motionEvent.getY() - this.startY;
                float x = (motionEvent.getX() - this.startX) + viewX;
                float f = viewY + y;
                if (x != viewX) {
                    view.setX(x);
                }
                if (f != viewY) {
                    view.setY(f);
                }
                break;
        }
        return true;
    }
}
