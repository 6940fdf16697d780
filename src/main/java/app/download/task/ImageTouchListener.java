/*
 * Sends every touch on the image to both the gesture detector, for tap handling, and the viewer's
 * own touch handling. The viewer's result decides whether the event is consumed.
 */
package app.download.task;

import android.view.MotionEvent;
import android.view.View;

import fb.downloader.bitmatic.axfm.FolderActivityImageViewer;
import android.support.v4.view.GestureDetectorCompat;

public class ImageTouchListener implements View.OnTouchListener {
    public final FolderActivityImageViewer viewer;
    public final GestureDetectorCompat gestures;
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector's return value is dropped, so tap detection never consumes the event on its
        // own.
        gestures.mImpl.onTouchEvent(motionEvent);
        return FolderActivityImageViewer.callSuperOnTouchEvent(viewer, motionEvent);
    }
    public ImageTouchListener(FolderActivityImageViewer viewer, GestureDetectorCompat gestures) {
        this.viewer = viewer;
        this.gestures = gestures;
    }
}
