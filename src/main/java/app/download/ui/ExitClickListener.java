/*
 * Dialog button handler that closes the dialog and, when the request's position is 1, runs the
 * main activity's default back handling.
 */
package app.download.ui;

import android.content.Context;
import android.content.DialogInterface;

import fb.downloader.bitmatic.MainActivity;

public final class ExitClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final DownloadRequest request;

    public ExitClickListener(DownloadRequest request, Context context) {
        this.request = request;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // In that case context must be a MainActivity, or the cast throws.
        if (this.request.position == 1) {
            ((MainActivity) this.context).onBackPressedDefault();
        }
    }
}
