/*
 * Cancel listener for the folder browser dialog that takes no action on cancel.
 */
package app.download.task;

import android.content.DialogInterface;

public class NoOpCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
    }

    public NoOpCancelListener(FolderBrowserDialog browser) {

    }
}
