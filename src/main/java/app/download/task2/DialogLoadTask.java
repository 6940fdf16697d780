package app.download.task2;

import android.os.AsyncTask;
import android.view.View;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.bxdl.DlDia;

/**
 * Runs FileOps.loadDownloads on the dialog off the main thread. The dialog is flagged ready only after that call
 * returns.
 */
public final class DialogLoadTask extends AsyncTask<Void, Integer, Void> {
    public final DlDia dialog;

    public DialogLoadTask(DlDia dialog) {
        this.dialog = dialog;
    }

    @Override
    public Void doInBackground(Void... voids) {
        FileOps.loadDownloads(this.dialog);
        return null;
    }

    /**
     * Runs on the main thread, so touching the loading bar here is allowed.
     */
    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        this.dialog.dataReady = true;
        this.dialog.loadingBar.setVisibility(View.GONE);
    }
}
