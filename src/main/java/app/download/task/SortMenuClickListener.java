/*
 * Opens the sort popup for the folder browser dialog's current header path. The entry matching
 * FolderBrowserDialog.sortOrder is checked, and the choice is handed to SortMenuItemListener along
 * with that order and path. A null header does nothing, and the shared root path shows a
 * not-supported message instead of the menu.
 */
package app.download.task;

import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.axfm.FolderActivity1;

public class SortMenuClickListener implements View.OnClickListener {

    public final FolderBrowserDialog browser;

    public SortMenuClickListener(FolderBrowserDialog browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        String path = browser.getHeaderText();
        // Without a header path there is nothing to sort, so the click is ignored.
        if (path == null) {
            return;
        }

        if (path.equals(FolderActivity1.rootPath)) {
            FolderActivity1.showNotSupported(browser.context);
            return;
        }

        PopupMenu popup = new PopupMenu(browser.context, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.lxfm_sort_storage_dia, popup.getMenu());
        // Sort order 0 checks the first menu entry; any other value checks the second.
        int sortOrder = FolderBrowserDialog.sortOrder;
        int checkedIndex;
        if (sortOrder == 0) {
            checkedIndex = 0;
        } else {
            checkedIndex = 1;
        }
        // getItem indexes the inflated menu in order, so the menu resource must hold at least two
        // entries.
        MenuItem item = popup.getMenu().getItem(checkedIndex);
        item.setChecked(true);
        // The item listener receives the same sort order and header path.
        popup.setOnMenuItemClickListener(new SortMenuItemListener(this, sortOrder, path));
        popup.show();
    }
}
