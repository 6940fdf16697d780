package app.download.task;

import android.content.DialogInterface;

/**
 * Calls cancel rather than dismiss, so the dialog's cancel listener also runs.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
