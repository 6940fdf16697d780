/*
 * Closes a dialog and opens FolderActivity1CustAct to list files that could not be handled; reason
 * completes the title passed in the dir_path extra.
 */
package app.download.task;

import android.content.Intent;
import android.view.View;

import fb.downloader.bitmatic.axfm.FolderActivity1;
import fb.downloader.bitmatic.axfm.FolderActivity1CustAct;

import java.util.ArrayList;
import android.support.v7.app.AlertDialog;

public final class UnsupportedFilesClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final FolderActivity1 activity;
    public final ArrayList files;
    public final String reason;

    public UnsupportedFilesClickListener(AlertDialog dialog, FolderActivity1 activity, ArrayList files,
                                         String reason) {
        this.dialog = dialog;
        this.activity = activity;
        this.files = files;
        this.reason = reason;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        Intent intent = new Intent(activity, FolderActivity1CustAct.class);
        // The file list is not put in the intent. It is stored in the static
        // FolderActivity1.arrayCache under a random double key, and only that key travels as
        // array_token.
        double token = Math.random();
        intent.putExtra("array_token", token);
        FolderActivity1.arrayCache.put(token, files);
        // reason completes the phrase; for example, a reason of "copied" gives "File(s) that
        // cannot be copied".
        intent.putExtra("dir_path", "File(s) that cannot be " + reason);
        activity.startActivity(intent);
    }
}
