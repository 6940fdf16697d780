/*
 * Button handler for the folder browser dialog that cancels the dialog, whichever button was
 * pressed.
 */
package app.download.task;

import android.content.DialogInterface;

public class FolderBrowserCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    public FolderBrowserCancelListener(FolderBrowserDialog browser) {

    }
}
