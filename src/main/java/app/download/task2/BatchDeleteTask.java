/*
 * Deletes a batch of downloads by id on a background thread, then refreshes the activity's list
 * adapter on the main thread.
 */
package app.download.task2;

import android.os.AsyncTask;

import fb.downloader.bitmatic.bxdl.DlActivity;

import java.util.ArrayList;

public final class BatchDeleteTask extends AsyncTask<Void, Void, Void> {
    public final DlActivity activity;
    public final ArrayList ids;
    public final int count;

    @Override
    public Void doInBackground(Void... voids) {
        // Only the first count ids are deleted, so count must not exceed ids.size(), and each
        // element must be a Long.
        for (int i = 0; i < count; i++) {
            DownloadAdapter.deleteItem(activity, (long)ids.get(i), false);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        activity.adapter.refresh();
    }

    public BatchDeleteTask(int count, ArrayList ids, DlActivity activity) {
        this.count = count;
        this.ids = ids;
        this.activity = activity;
    }
}
