/*
 * Handles the positive button of the thread-count dialog. A value of 0 shows an error and leaves
 * the dialog open. Any other value closes the dialog and, if it differs from
 * DownloadManager.threadCount, is stored there, in the int preference and in row 1 of the settings
 * adapter.
 */
package app.download.task2;

import android.content.DialogInterface;
import android.view.View;

import app.download.ui.PrefsKeys;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.bxdl.DlDia;

public class ThreadCountConfirmListener implements View.OnClickListener {
    public final DialogInterface dialog;
    public final ThreadCountDialogListener parent;

    public ThreadCountConfirmListener(ThreadCountDialogListener parent, DialogInterface dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int progress = this.parent.threadSeekBar.getProgress();
        if (progress > 0) {
            this.dialog.dismiss();
            // An unchanged value skips the preference write and the row refresh entirely.
            if (DownloadManager.threadCount != progress) {
                DownloadManager.threadCount = progress;
                FileOps.storedIntPref(this.parent.context, DownloadManager.threadsPrefKey, progress);
                this.parent.settingsAdapter.setRowText(PrefsKeys.threadsPrefix + progress, 1);
                return;
            }
            return;
        }
        DlDia.showMessageDialog(this.parent.context, "Error", "Please set to a value greater than 0.");
    }
}
