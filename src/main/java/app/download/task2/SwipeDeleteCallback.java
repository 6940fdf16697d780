package app.download.task2;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public final class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {
    public final DownloadAdapter adapter;

    public SwipeDeleteCallback(int dragDirs, int swipeDirs, DownloadAdapter adapter) {
        super(dragDirs, swipeDirs);
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView view,
                                  RecyclerView.ViewHolder src,
                                  RecyclerView.ViewHolder dest) {
        return false;
    }

    /**
     * Removes the item at holder.getAdapterPosition() from downloads, from the adapter, and cancels its
     * notification. The notification id is derived from the download id.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        int position = holder.getAdapterPosition();
        DownloadInfo item = adapter.getItem(position);
        long id = item.downloadId;

        DownloadManager.downloads.remove(id); // remove from list
        adapter.insertItem(null, position, null);
        adapter.notifyItemRemoved(position); // update view
        int notifyId = DownloadNotification.toNotificationId(id);
        DownloadNotification.cancelNotification(adapter.activity, notifyId);
    }
}
