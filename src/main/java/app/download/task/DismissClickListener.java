package app.download.task;

import android.content.DialogInterface;

/**
 * Button listener that only closes the dialog, whichever button was pressed.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
