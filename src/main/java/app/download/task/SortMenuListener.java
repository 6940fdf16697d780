/*
 * Applies a sort choice from the popup menu. It maps the item to an order code (1 name, 2 size, 0
 * date, the same kinds FileItemComparator uses) and stores it on the activity and in the static
 * savedFileOrder. It then re-sorts with FileOrderTask on the thread pool while the progress bar
 * shows.
 */
package app.download.task;

import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;

import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.axfm.FolderActivity1;
import android.support.v7.widget.PopupMenu;

public final class SortMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final FolderActivity1 activity;
    public final String folderPath;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int sortOrder = -1;
        switch (item.getItemId()) {
            case R.id.lxfm_fol_act_sort_alpha :
                sortOrder = 1;
                break;
            case R.id.lxfm_fol_act_sort_size :
                sortOrder = 2;
                break;
            case R.id.lxfm_fol_act_sort_date :
                sortOrder = 0;
                break;
        }
        // Unknown items keep -1, and picking the order already in use changes nothing.
        if (sortOrder != -1 && sortOrder != activity.sortOrder) {
            activity.sortOrder = sortOrder;
            FolderActivity1.savedFileOrder = sortOrder;
            FolderAdapter adapter = activity.adapter;
            // Halts any fling in progress before the list contents are reordered.
            adapter.activity.recyclerView.stopScroll();
            adapter.activity.progressBar.setVisibility(View.VISIBLE);
            // The thread pool executor runs the task in parallel instead of queueing it behind
            // other AsyncTasks on the default serial executor.
            new FileOrderTask(adapter, sortOrder, folderPath)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        return true;
    }
    public SortMenuListener(FolderActivity1 activity, String folderPath) {
        this.activity = activity;
        this.folderPath = folderPath;
    }
}
