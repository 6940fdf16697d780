package app.download.task;

/**
 * Run after the delay posted by ScrollbarScrollListener, so the thumb hides 2 s after scrolling
 * stops.
 */
public class ScrollbarHideRunnable implements Runnable {
    public final FastScroller owner;
    @Override
    public void run() {
        FastScroller.setShown(owner, false);
        // As in reset(): with autoHide cleared, the animation slides the thumb out.
        FastScroller.setAutoHide(owner, false);
        FastScroller.setShownAnimated(owner, true);
    }
    public ScrollbarHideRunnable(FastScroller owner) {
        this.owner = owner;
    }
}
