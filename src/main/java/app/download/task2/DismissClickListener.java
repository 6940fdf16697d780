package app.download.task2;

import android.content.DialogInterface;

/**
 * Button handler that dismisses the dialog whichever button was pressed.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
