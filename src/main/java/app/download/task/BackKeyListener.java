/*
 * Turns a Back press in the folder-browser dialog into a step up to the parent of the folder shown
 * in the header, acting only on key release. The parent is opened through FileOps.openFolder with
 * the shared sortOrder. The root path replaces the parent when the parent is excluded or, in
 * settings mode, not writable.
 */
package app.download.task;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.axfm.FolderActivity1;

import java.io.File;

public class BackKeyListener implements DialogInterface.OnKeyListener {
    public final FolderBrowserDialog browser;

    public BackKeyListener(FolderBrowserDialog browser) {
        this.browser = browser;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key-down is not consumed, so one press moves up only once, on release.
        if (event.getAction() == KeyEvent.ACTION_DOWN) return false;

        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            final String currentPath = browser.getHeaderText();

            // At the root, or with no header text, there is nowhere to step up to, so handled
            // stays false and the dialog is cancelled below.
            if (currentPath != null && !currentPath.equals(FolderActivity1.rootPath)) {
                final String parentPath = new File(currentPath).getParent();

                // getParent gives null for a path with no parent part, such as "/".
                if (parentPath != null) {
                    handled = true;

                    String folder = parentPath;
                    if (browser.settingsMode // if it's selection mode //
                                && !SafUtils.isWritable(parentPath)) { // and folder is not writable //
                        folder = FolderActivity1.rootPath;

                    } else {
                        for (String excluded : FolderActivity1.excludedPaths) { // check if parent is an excluded path //
                            if (excluded.equals(parentPath)) {
                                folder = FolderActivity1.rootPath;
                                break;
                            }
                        }
                    }

                    FileOps.openFolder(browser, folder, currentPath, FolderBrowserDialog.sortOrder);

                }
            }
        }

        // A Back release that had nowhere to go cancels; other keys are left alone.
        if (!handled && keyCode == KeyEvent.KEYCODE_BACK) dialog.cancel();

        return handled;
    }
}
