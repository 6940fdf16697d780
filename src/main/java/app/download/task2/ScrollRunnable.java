/*
 * Smoothly scrolls the activity's list to the highlighted row's index that LoadListTask recorded.
 */
package app.download.task2;

public class ScrollRunnable implements Runnable {
    public final LoadListTask task;

    @Override
    public void run() {
        task.activity.recyclerView.smoothScrollToPosition(task.scrollPosition);
    }

    public ScrollRunnable(LoadListTask task) {
        this.task = task;
    }
}
