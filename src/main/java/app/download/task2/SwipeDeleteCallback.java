package app.download.task2;

import android.support.v7.widget.RecyclerView;

public final class SwipeDeleteCallback extends a.b.j.g.a.h.d_2 {
    public final DownloadAdapter adapter;

    public SwipeDeleteCallback(int dragDirs, int swipeDirs, DownloadAdapter adapter) {
        super(dragDirs, swipeDirs);
        this.adapter = adapter;
    }

    @Override
    public boolean b(RecyclerView view,
                                  RecyclerView.x src,
                                  RecyclerView.x dest) {
        return false;
    }

    /**
     * Removes the item at holder.j() from downloads, from the adapter, and cancels its
     * notification. The notification id is derived from the download id.
     */
    @Override
    public void b(RecyclerView.x holder, int dir) {
        int position = holder.j();
        DownloadInfo item = adapter.getItem(position);
        long id = item.downloadId;

        DownloadManager.downloads.remove(id); // remove from list
        adapter.insertItem(null, position, null);
        adapter.e(position); // update view
        int notifyId = DownloadNotification.toNotificationId(id);
        DownloadNotification.cancelNotification(adapter.activity, notifyId);
    }
}
