/*
 * Builds and immediately shows a non-cancelable progress dialog for one file operation. The title
 * and status come from the operation type string. The status, ongoing-item, progress, percent and
 * total views are kept as public fields so the running operation can update them later. The Abort
 * button's click handling is attached only once the dialog is showing, because the dialog's
 * buttons are looked up at that point.
 */
package app.download.task;

import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.axfm.FolderActivity1;

import java.io.File;
import android.support.v7.app.AlertDialog;

public class CommandDialog {
    public AlertDialog alertDialog;
    public TextView statusText;
    public TextView ongoingText;
    public ProgressBar progressBar;
    public TextView percentText, totalText;

    /**
     * Showing is a side effect of construction. state reaches the abort handling through
     * DialogShowListener.
     */
    public CommandDialog(FolderActivity1 activity, File dest, String type, TransferState state) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.lxfm_cmd_dia, null);
        TextView actionText = (TextView) view.findViewById(R.id.lxfm_cmd_dia_action);
        TextView destinationText = (TextView) view.findViewById(R.id.lxfm_cmd_dia_destination);
        TextView titleText = (TextView) view.findViewById(R.id.lxfm_cmd_dia_title);
        this.statusText = (TextView) view.findViewById(R.id.lxfm_cmd_dia_taction);
        this.ongoingText = (TextView) view.findViewById(R.id.lxfm_cmd_dia_ongoing);
        this.progressBar = (ProgressBar) view.findViewById(R.id.lxfm_cmd_dia_progress);
        this.percentText = (TextView) view.findViewById(R.id.lxfm_cmd_dia_percent);
        this.totalText = (TextView) view.findViewById(R.id.lxfm_cmd_dia_total);
        // Copy, move and delete need an exact type match, while any type beginning with "cp_"
        // counts as paste. An unmatched type leaves the title as "Title" and the status text as
        // the layout gives it.
        boolean isCopy = type.equals("copy");
        boolean isMove = type.equals("move");
        boolean isDelete = type.equals("delete");
        boolean isPaste = type.startsWith("cp_");
        String title = "Title";
        if (isCopy) {
            title = "Copy";
            statusText.setText("Copying...");
        } else if (isMove) {
            title = "Move";
            statusText.setText("Moving...");
        } else if (isDelete) {
            title = "Delete";
            statusText.setText("Deleting...");
        } else if (isPaste) {
            title = "Paste";
            statusText.setText("Pasting...");
        }
        titleText.setText(title);
        // Delete has no destination, so the action and destination rows are hidden. For the other
        // types with a null dest, both rows keep their layout defaults.
        if (isDelete) {
            actionText.setVisibility(View.GONE);
            destinationText.setVisibility(View.GONE);
        } else if (dest != null) {
            if (isCopy) actionText.setText("Copy to : ");
            else if (isMove) actionText.setText("Move to : ");
            else if (isPaste) actionText.setText("Paste to :");
            destinationText.setText(dest.getAbsolutePath());
        }
        // Progress fields start blank or at zero percent until the operation reports its first
        // update.
        ongoingText.setText(null);
        progressBar.setProgress(3);
        percentText.setText("0%");
        totalText.setText(null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Writing the builder's params directly sets the custom view and button in one place. A
        // zero mViewLayoutResId makes the inflated view, not a layout id, the content.
        AlertController.AlertParams  params = builder.P;
        params.mView = view;
        params.mViewLayoutResId = 0;
        params.mViewSpacingSpecified = false;
        params.mNegativeButtonText = "Abort";
        // A null listener here is replaced in DialogShowListener, which sets the button's own
        // click listener after show. This overrides the default behaviour of dismissing the dialog
        // on click.
        params.mNegativeButtonListener = null;
        // The back key and outside touches cannot dismiss the dialog, so only code, such as the
        // abort path, closes it.
        params.mCancelable = false;
        this.alertDialog = builder.create();
        // The listener has to be registered before show(), otherwise onShow would already have
        // fired.
        this.alertDialog.setOnShowListener(new DialogShowListener(this, state));
        this.alertDialog.show();
    }
}
