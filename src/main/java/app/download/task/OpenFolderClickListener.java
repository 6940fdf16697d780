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

    public OpenFolderClickListener(AlertDialog d, File c, FolderActivity1 act) {
        this.dialog = d;
        this.folder = c;
        this.activity = act;
    }

    @Override
    public void onClick(View button) {
        dialog.dismiss();
        String newPath = folder.getAbsolutePath();
        if(activity.extraState != null) {
            Intent i = new Intent(activity, FolderActivity1.class);
            i.putExtra("dir_path", newPath);
            activity.startActivity(i);
        } else {
            FileOps.loadFolderAsync(activity.adapter, newPath,
                activity.getCurrentPath(), false, null);
        }
    }
}
