/*
 * Calls FolderBrowserDialog.showCreateOrRenameDialog for the browser's current header path, with
 * null as the last argument. It does nothing when there is no path and shows a not-supported
 * message at the root path.
 */
package app.download.task;

import android.view.View;

import fb.downloader.bitmatic.axfm.FolderActivity1;

public class StorageClickListener implements View.OnClickListener {
    public final FolderBrowserDialog browser;

    public StorageClickListener(FolderBrowserDialog browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        String path = browser.getHeaderText();
        if(path == null) return;

        if(path.equals(FolderActivity1.rootPath))
        {
            FolderActivity1.showNotSupported(browser.context);
            return;
        }

        FolderBrowserDialog.showCreateOrRenameDialog(browser.context, browser, path, null);
    }
}
