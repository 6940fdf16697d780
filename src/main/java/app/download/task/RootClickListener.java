/*
 * Click handler that sends the folder browser back to the storage root, passing -1 as the sort
 * type. It does nothing while the header shows no path.
 */
package app.download.task;

import android.view.View;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.axfm.FolderActivity1;

public class RootClickListener implements View.OnClickListener {
    public final FolderBrowserDialog browser;

    public RootClickListener(FolderBrowserDialog browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View view) {
        String currentPath = browser.getHeaderText();
        if (currentPath == null) return;
        FileOps.openFolder(browser, FolderActivity1.rootPath, currentPath, -1);
    }
}
