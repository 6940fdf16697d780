/*
 * Runs when the delete dialog's confirm button is pressed. It checks that the activity's current
 * valid path can be written, either directly or through a tree URI from SafUtils.getSafUri. If it
 * can, it dismisses the dialog and starts a FileOperationTask in delete-only mode on a new thread,
 * with its own TransferState and progress dialog.
 */
package app.download.task;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import app.files.ops.FileOps;

public class DeleteConfirmListener implements View.OnClickListener {
    public final DialogInterface dialog;
    public final DeleteDialogShowListener showListener;

    public DeleteConfirmListener(DeleteDialogShowListener showListener, DialogInterface dialog) {
        this.showListener = showListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String delPath = showListener.activity.getValidPath();
        Uri treeUri = null;
        boolean pass = false;
        // A null path leaves pass false, so the click does nothing and the dialog stays open.
        if(delPath != null) {
            if(SafUtils.isWritable(delPath)) {
                pass = true;
            } else {
                // The tree-URI fallback is only tried on Lollipop and later; earlier versions
                // close the dialog and report an error instead.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    this.dialog.dismiss();
                    FileOps.showErrorDialog(showListener.activity, "Error", "Error : Can't delete files");
                    return;
                }
                treeUri = SafUtils.getSafUri(showListener.activity, delPath, false, false);
                if(treeUri != null) {
                    pass = true;
                }
            }
        }
        if(pass) {
            dialog.dismiss();

            FolderAdapter adapter = showListener.adapter;
            TransferState delState = new TransferState();
            CommandDialog progressDialog = new CommandDialog(adapter.activity, null,
                    "delete", delState);
            FileOperationTask delTask = new FileOperationTask(adapter, progressDialog, delState);
            delTask.deleteOnly = true;
            // treeUri stays null when the path was directly writable; otherwise the task gets the
            // tree URI found above.
            delTask.treeUri = treeUri;
            // The delete runs off the UI thread; its progress is reported through progressDialog
            // and delState.
            new Thread(delTask).start();
        }
    }
}
