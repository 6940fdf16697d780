package app.download.task;

import android.view.MenuItem;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.R;
import android.support.v7.widget.PopupMenu;

/**
 * Sort menu listener. It returns true for every item, including items it does not handle.
 */
public class SortMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final SortMenuClickListener owner;
    public final int sortType;
    public final String path;

    public SortMenuItemListener(SortMenuClickListener owner, int sortType, String path) {
        this.owner = owner;
        this.sortType = sortType;
        this.path = path;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // set new sort method and reload the folder //
        int type = -1;
        // Date maps to 0 and alphabetical to 1. Any other item leaves -1 and nothing changes.
        switch (item.getItemId()) {
            case R.id.lxfm_sto_dia_sort_date:
                type = 0;
                break;
            case R.id.lxfm_sto_dia_sort_alpha:
                type = 1;
                break;
        }

        if (type != -1 && type != sortType) {
            // The static sortOrder is passed as the sort type by later navigation in
            // StorageAdapter and BackKeyListener. Reload happens only on a change.
            FolderBrowserDialog.sortOrder = type;
            FileOps.openFolder(owner.browser, null, path, type);
        }

        return true;
    }
}
