package app.download.task;

import android.widget.HorizontalScrollView;

import fb.downloader.bitmatic.axfm.FolderActivity1;

/**
 * Scrolls the activity's horizontal path bar all the way right, so the end of the path is visible.
 * It is written as a Runnable so it can be queued to run later.
 */
public final class ScrollToBottomRunnable implements Runnable {
    public final FolderActivity1 activity;
    @Override
    public void run() {
        activity.pathScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }
    public ScrollToBottomRunnable(FolderActivity1 activity) {
        this.activity = activity;
    }
}
