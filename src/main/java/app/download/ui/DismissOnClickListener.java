/*
 * Dialog button handler that only closes the dialog, whichever button was pressed.
 */
package app.download.ui;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
