/*
 * Dialog button handler that closes the dialog, opens request.folder with a VIEW intent when it is
 * set, and for position 1 runs the main activity's default back handling.
 */
package app.download.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import fb.downloader.bitmatic.MainActivity;

public final class OpenLinkClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final DownloadRequest request;

    public OpenLinkClickListener(DownloadRequest request, Context context) {
        this.request = request;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Both steps can run: with a folder and position 1, the link opens and then the activity
        // goes back, so context must be a MainActivity.
        if (this.request.folder != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.request.folder));
            this.context.startActivity(intent);
        }
        if (this.request.position == 1) {
            ((MainActivity) this.context).onBackPressedDefault();
        }
    }
}
