/*
 * Stops the running download behind a list row: it looks up the task in
 * DownloadManager.activeTasks by id, cancels its timer, marks it cancelled and stopping, then
 * redraws the row and updates its notification.
 */
package app.download.task2;

import android.view.View;

import app.files.ops.FileOps;

public class StopClickListener implements View.OnClickListener {
    public final DownloadAdapter.DownloadHolder holder;

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        DownloadInfo item = holder.adapter.items.get(position);
        long itemId = item.downloadId;
        // find active task
        DownloadTask task = DownloadManager.activeTasks.get(itemId);
        // A row with no active task is left unchanged.
        if (task != null) {
            task.cancelTimer();
            task.cancelled = true;
            task.setStopping();
            // update item
            item = FileOps.buildDownloadItem(task.info);
            holder.adapter.items.set(position, item);
            holder.adapter.notifyItemChanged(position);
            FileOps.updateNotification(task, 2, false);
        }
    }

    public StopClickListener(DownloadAdapter.DownloadHolder holder) {
        this.holder = holder;
    }
}
