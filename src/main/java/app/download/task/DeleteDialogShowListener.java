/*
 * Wires up the delete confirmation dialog once it is shown: the positive button gets a
 * DeleteConfirmListener that holds this listener and reaches the activity and folder adapter
 * through it.
 */
package app.download.task;

import android.content.DialogInterface;
import android.widget.Button;

import fb.downloader.bitmatic.axfm.FolderActivity1;
import android.support.v7.app.AlertDialog;

public final class DeleteDialogShowListener implements DialogInterface.OnShowListener {
    public final FolderAdapter adapter;
    public final FolderActivity1 activity;
    public final AlertDialog dialog;

    public DeleteDialogShowListener(AlertDialog dialog, FolderActivity1 activity,
                                    FolderAdapter adapter) {
        this.dialog = dialog;
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The button is fetched after show. Replacing its click listener stops AlertDialog's own
        // handler from dismissing the dialog on every press.
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setOnClickListener(new DeleteConfirmListener(this, dialogInterface));
    }
}
