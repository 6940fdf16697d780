/*
 * Confirms a delete from a dialog and always dismisses the dialog first. With no menu item it
 * removes the single row at position from the adapter and deletes that download. Otherwise it
 * passes the menu item to the activity's deleteSelected.
 */
package app.download.task2;

import android.content.DialogInterface;
import android.view.MenuItem;

public final class MenuItemClickListener implements DialogInterface.OnClickListener {
    public final MenuItem menuItem;
    public final DownloadAdapter adapter;
    public final int position;

    public MenuItemClickListener(MenuItem menuItem, DownloadAdapter adapter, int position) {
        this.menuItem = menuItem;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.menuItem == null) {
            // An entry whose state is 3 is left alone, though the dialog still closes.
            if (this.adapter.items.get(this.position).state != 3) {
                // The entry is read before insertItem runs, so deleteItem gets the downloadId that
                // was at position before the list changed.
                DownloadInfo entry = this.adapter.items.get(this.position);
                this.adapter.insertItem(null, this.position, null);
                this.adapter.mObservable.notifyItemRangeRemoved(this.position, 1);
                DownloadAdapter.deleteItem(this.adapter.activity, entry.downloadId, true);
                return;
            }
            return;
        }
        this.adapter.activity.deleteSelected(this.menuItem);
    }
}
