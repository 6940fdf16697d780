package app.download.task;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.axfm.FolderActivity1;

import java.io.File;
import java.util.ArrayList;
import app.download.ui.DismissOnClickListener;

/**
 * Runs on the UI thread after a task. items holds the files that were not processed, so an empty
 * list means full success.
 */
public class CompletionRunnable implements Runnable {
    public final FileOperationTask owner;
    public final ArrayList items;
    public final String error;

    public CompletionRunnable(FileOperationTask owner, ArrayList items, String error) {
        this.owner = owner;
        this.items = items;
        this.error = error;
    }

    @Override
    public void run() {
        // DESELECT RETAINED ITEMS //
        if (owner.retained != null) FileOps.removeItems(owner.adapter, owner.retained);

        if (owner.createdFolders != null) { // INSERT NEWLY CREATED FOLDERS TO LISTING AND REFRESH //
            // The visible count is taken once, so every new folder is inserted at that same start
            // index.
            int start = FileOps.lastVisibleCount(owner.activity);
            for (File path : owner.createdFolders) {
                FileItem item = FileOps.createFileItem(owner.activity, path);
                item.locked = true;
                owner.adapter.changeItem(item, start, null);
            }
            owner.adapter.mObservable.notifyItemRangeInserted(start, owner.createdFolders.size());
        }

        owner.progressDialog.alertDialog.dismiss();// DISMISS ANY DIALOG //
        if (owner.adapter.actionMode != null) owner.adapter.actionMode.finish();
        FolderUtils.showItemCount(owner.adapter);// DISPLAY ITEM COUNT //

        if (owner.state.cancelled) return; // SO REFRESH OF LIST IS DONE EVEN IF CANCELED //

        if (owner.deleteOnly && items.isEmpty()) return; // AVOID DIALOG IF DELETE WENT OK ONLY //

        File target = owner.targetFolder;// IF INSIDE THE SAME FOLDER ABORT //
        if (target != null && target.getAbsolutePath().equals(owner.activity.getCurrentPath())) return;

        // deleteOnly takes precedence over move, and move over copy.
        String op = owner.deleteOnly ? "deleted" : owner.move ? "moved" : owner.copy ? "copied" : "";

        FolderActivity1 activity = owner.activity;
        String reason = error;
        ArrayList items = this.items;
        final File folder = owner.targetFolder;
        View view = LayoutInflater.from(activity).inflate(R.layout.lxfm_cmd_done, null);
        TextView titleText = (TextView) view.findViewById(R.id.lxfm_cmd_dia_done_title);
        TextView detailText = (TextView) view.findViewById(R.id.lxfm_cmd_dia_done_text);
        Button okButton = (Button) view.findViewById(R.id.lxfm_cmd_dia_done_ok);
        TextView orText = (TextView) view.findViewById(R.id.lxfm_cmd_dia_done_or);
        Button noButton = (Button) view.findViewById(R.id.lxfm_cmd_dia_done_no);

        // hide the open folder button if there is no target folder //
        if (folder == null) {
            okButton.setVisibility(View.GONE);
            orText.setVisibility(View.GONE);
        }

        if (reason != null) {
            // if the failure is due to missing folder, hide open folder, or text and the files button //
            if (reason.equalsIgnoreCase("Target Folder Not Found")) {
                okButton.setVisibility(View.GONE);
                orText.setVisibility(View.GONE);
                noButton.setVisibility(View.GONE);
            }
            // if the failure is due to insufficient storage, hide or text and the files button //
            else if (reason.equalsIgnoreCase("Insufficient Storage")) {
                orText.setVisibility(View.GONE);
                noButton.setVisibility(View.GONE);
            }
        }

        // hide unsupported files if all files were successful //
        if (items.isEmpty()) {
            orText.setVisibility(View.GONE);
            noButton.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.P.mView = view;
        builder.P.mViewLayoutResId = 0;
        builder.P.mViewSpacingSpecified = false;
        builder.P.mCancelable = false;

        // dismiss button //

        builder.P.mNegativeButtonText = "dismiss";
        builder.P.mNegativeButtonListener = new DismissOnClickListener();

        // Built before the buttons get their listeners, because both listeners take the dialog.
        AlertDialog dialog = builder.create();

        // BUTTON TO VIEW FILES NOT PROCESSED //
        if (noButton.getVisibility() != View.GONE) {
            noButton.setOnClickListener(new UnsupportedFilesClickListener(dialog, activity, items, op));
            noButton.setText("View files not " + op);
        }

        // BUTTON TO OPEN THE TARGET FOLDER //
        if (okButton.getVisibility() != View.GONE) {
            okButton.setOnClickListener(new OpenFolderClickListener(dialog, folder, activity));
        }

        // The title and the message both depend only on whether items is empty.
        titleText.setText(items.isEmpty() ? "\u2713 SUCCESS" : "SOME ERROR OCCURED");

        String msg = (items.isEmpty() ? "Files successfully " : "Some files not ") + op + ".";
        // Example: unprocessed items, op "copied" and reason "Insufficient Storage" give "Some
        // files not copied.\n\nERROR : Insufficient Storage."
        if (reason != null) msg += "\n\nERROR : " + reason + ".";

        detailText.setText(msg);
        dialog.show();
    }
}
