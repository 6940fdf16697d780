/*
 * Opens a folder chosen from a dialog. It closes the dialog, then either starts a new
 * FolderActivity1 on that path when the current activity has extraState, or reloads the current
 * activity's adapter with the path in the background.
 */
package app.download.task;

import android.content.Intent;
import android.view.View;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.axfm.FolderActivity1;

import java.io.File;
import android.support.v7.app.AlertDialog;

public final class OpenFolderClickListener implements View.OnClickListener {
    public final File folder;
    public final AlertDialog dialog;
    public final FolderActivity1 activity;

    public OpenFolderClickListener(AlertDialog dialog, File folder, FolderActivity1 activity) {
        this.dialog = dialog;
        this.folder = folder;
        this.activity = activity;
    }

    @Override
    public void onClick(View button) {
        dialog.dismiss();
        String newPath = folder.getAbsolutePath();
        if(activity.extraState != null) {
            Intent intent = new Intent(activity, FolderActivity1.class);
            // dir_path is the extra key under which the new activity receives the folder path.
            intent.putExtra("dir_path", newPath);
            activity.startActivity(intent);
        } else {
            FileOps.loadFolderAsync(activity.adapter, newPath,
                activity.getCurrentPath(), false, null);
        }
    }
}
