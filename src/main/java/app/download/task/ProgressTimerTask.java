/*
 * Timer job that estimates progress as the bytes of finished files plus the current file's length
 * on disk. It posts the text and percentage to the UI thread through ProgressRunnable, and does
 * nothing once the task is cancelled.
 */
package app.download.task;

import android.text.format.Formatter;

import java.util.TimerTask;

public class ProgressTimerTask extends TimerTask {
    public final FileOperationTask owner;
    public final FileInfo fileInfo;
    public final String totalText;

    public ProgressTimerTask(FileOperationTask owner, FileInfo fileInfo, String totalText) {
        this.owner = owner;
        this.fileInfo = fileInfo;
        this.totalText = totalText;
    }

    @Override
    public void run() {
        if (owner.state.cancelled) return; // if we're canceled, do not run this timer //

        if (fileInfo.currentFile != null) {
            // Example: 300 bytes in the file plus doneBytes 700, with totalBytes 2000, gives
            // copied 1000 and 50%.
            final long copied = fileInfo.currentFile.length() + fileInfo.doneBytes;
            // Float division keeps the fraction and min caps the result at 100. With totalBytes 0
            // this gives 100, or 0 if nothing has been copied yet.
            int progress = Math.min(Math.round(copied / (fileInfo.totalBytes * 1.0f) * 100), 100);
            final String formatted = progress + "% | " + Formatter.formatFileSize(
                    owner.activity, copied) + "/" + totalText;

            // The timer thread may not touch views, so the update is handed to the UI thread.
            owner.activity.runOnUiThread(new ProgressRunnable(this, formatted, progress));
        }
    }
}
