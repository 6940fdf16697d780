/*
 * Starts an asynchronous folder load from a source path to the activity's current folder when a
 * path check passes. The source path is stored as the tag of the path view. When the check fails,
 * the click does nothing.
 */
package app.download.task;

import android.view.View;
import android.widget.TextView;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.axfm.FolderActivity1;

public final class PasteClickListener implements View.OnClickListener {

    public final FolderActivity1 activity;
    public final TextView pathView;

    @Override
    public void onClick(View view) {
        String destination = activity.getCurrentPath();
        String source = (String) pathView.getTag();
        boolean allow = false;
        // A source equal to the root path is always accepted.
        if (FolderActivity1.rootPath.equals(source)) allow = true;
        else {
            // Prevent invalid paste attempts
            for(String safRoot : SafUtils.safRoots) {
                if (destination.startsWith(safRoot)) {
                    if (source.length() >= safRoot.length()) allow = true;
                    break;
                }
            }
        }
        if (allow) FileOps.loadFolderAsync(activity.adapter,
                source, destination, false, null);
    }
    public PasteClickListener(FolderActivity1 activity, TextView pathView) {
        this.activity = activity;
        this.pathView = pathView;
    }
}
