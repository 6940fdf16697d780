package app.download.task2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.R;

import java.util.ArrayList;

/**
 * Runs on the looper it is given, the main one in LoadListTask. message.obj must be a
 * DownloadRecord.
 */
public class UpdateHandler extends Handler {
    public final LoadListTask task;

    @Override
    public void handleMessage(Message message) {
        DownloadRecord info = (DownloadRecord) message.obj;
        DownloadInfo item = FileOps.buildDownloadItem(info);

        // 10 updates an existing item, 11 inserts a new one at the top
        if (message.what == 10) {
            long currentId = item.downloadId;
            ArrayList<DownloadInfo> items = task.activity.adapter.items;
            int i, count = items.size();
            for (i = 0; i < count; i += 1) {
                DownloadInfo existing = items.get(i);
                if (existing.downloadId == currentId) {
                    // Without this the replacement would lose the highlighted flag set by LoadListTask.
                    item.highlighted = existing.highlighted; // keep flag of the existing item
                    items.set(i, item);
                    task.activity.adapter.notifyItemChanged(i);
                    return;
                }
            }
        } else if (message.what == 11) {
            // The empty-list view is hidden before the first insert.
            if (task.activity.adapter.getItemCount() == 0) {
                View emptyNotice = task.activity.findViewById(R.id.fxdl_dl_info);
                emptyNotice.setVisibility(View.GONE);
            }
            // Inserting at 0 keeps the newest-first order.
            task.activity.adapter.insertItem(item, 0, null);
            task.activity.adapter.notifyItemInserted(0);
        } else {
            super.handleMessage(message);
        }
    }

    public UpdateHandler(LoadListTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

}
