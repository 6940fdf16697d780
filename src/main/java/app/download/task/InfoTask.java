package app.download.task;

import android.os.AsyncTask;
import android.view.View;

import app.files.ops.FileOps;

/**
 * Builds the info markup off the main thread and shows it in a dialog titled "Info".
 */
public final class InfoTask extends AsyncTask<Void,Void,String> {
    public final FileItem item;
    public final String path;
    public final FolderAdapter host;

    @Override
    public String doInBackground(Void... voids) {
        return FileOps.buildFileInfo(path, host, item);
    }
    @Override
    public void onPostExecute(String markup) {
        super.onPostExecute(markup);
        // If the activity was destroyed meanwhile, no dialog is shown and the progress bar is left
        // as it is.
        if (!host.activity.destroyed) {
            host.activity.progressBar.setVisibility(View.GONE);
            FileOps.showInfoListDialog(host.activity, "Info", markup);
        }
    }
    public InfoTask(String path, FolderAdapter host, FileItem item) {
        this.path = path;
        this.host = host;
        this.item = item;
    }
}
