/*
 * Restarts a download from nothing. The background step deletes the files under the record's
 * startTime and has FfmpegMerge.resetItem reset the record, then onPostExecute on the main thread
 * passes the record to DownloadManager.enqueue.
 */
package app.download.task2;

import android.os.AsyncTask;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.bxdl.DlActivity;

public final class RestartTask extends AsyncTask<Void, Void, Void> {
    public final DlActivity activity;
    public final DownloadRecord item;

    @Override
    public Void doInBackground(Void... voids) {

        // Both calls run off the main thread and before the enqueue.
        FileOps.deleteDownloadFiles(item.startTime, null);
        FfmpegMerge.resetItem(activity, item);

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // enqueue item for downloading
        DownloadManager.enqueue(activity, item, false);
    }

    public RestartTask(DownloadRecord item, DlActivity activity) {
        this.item = item;
        this.activity = activity;
    }
}
