package app.download.ui;

import android.content.DialogInterface;

/**
 * Button handler that only closes the dialog it is attached to.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
