/*
 * Toggles immersive fullscreen for the image viewer on single taps. When built with withListener,
 * a UiVisibilityListener keeps uiState at "shown" or "hide" as the system bars change.
 * GestureListener reads that state on a tap, resets it to "idle", shows or hides the bars, and
 * flips the viewer's header. Static helpers read the platform's navigation bar setting and height
 * by resource name.
 */
package app.download.task;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import fb.downloader.bitmatic.axfm.FolderActivityImageViewer;

public class FullscreenHelper {
    public FolderActivityImageViewer viewer;
    public String uiState = "idle";
    /**
     * Any activity that is not a FolderActivityImageViewer leaves viewer null, so taps change
     * nothing. With withListener set, the activity must be an Activity or the cast throws.
     */
    public FullscreenHelper(Object activity, boolean withListener) {
        if (activity instanceof FolderActivityImageViewer)
            this.viewer = (FolderActivityImageViewer) activity;
        if (withListener) {
            Activity hostActivity = (Activity) activity;
            hostActivity.getWindow().getDecorView().
                    setOnSystemUiVisibilityChangeListener(
                            new UiVisibilityListener(this));
        }
    }
    public static boolean hasNavigationBar(Resources resources) {
        // getIdentifier returns 0 when the platform has no such resource, and the method then
        // answers false.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public static int getNavigationBarHeight(Resources resources) {
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 pixels when the dimension resource is missing.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void hideSystemUi(Activity activity) {
        // IMMERSIVE_STICKY lets a swipe reveal the bars for a moment, then hides them again
        // without clearing these flags.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void showSystemUi(Activity activity) {
        // The LAYOUT flags are kept, so content stays laid out behind the bars and does not shift
        // when they appear.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        );
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector go on to deliver later events, including
            // confirmed single taps.
            return true;
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (viewer != null) {
                String currentState = uiState;
                // After the reset, a second tap before the visibility listener reports again finds
                // "idle" and only flips the header.
                uiState = "idle";
                if (currentState.equals("hide"))
                    showSystemUi(viewer);
                else if (currentState.equals("shown"))
                    hideSystemUi(viewer);
                // The header is flipped on every tap, whatever the system bar state was.
                if (viewer.headerLayout.getVisibility() == View.VISIBLE)
                    viewer.headerLayout.setVisibility(View.GONE);
                else
                    viewer.headerLayout.setVisibility(View.VISIBLE);
            }
            return true;
        }
    }
}
