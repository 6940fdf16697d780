package app.download.task2;

import android.content.DialogInterface;

/**
 * Button handler that only closes the dialog, whichever button was pressed.
 */
public final class DismissClickListener2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
