/*
 * Builds the info text for one item off the main thread. Back on the main thread, it hides the
 * activity's progress bar and shows the text in an "Info" list dialog.
 */
package app.download.task;

import android.os.AsyncTask;
import android.view.View;

import app.files.ops.FileOps;

public final class InfoTask extends AsyncTask<Void,Void,String> {
    public final FileItem item;
    public final String path;
    public final FolderAdapter adapter;

    @Override
    public String doInBackground(Void... voids) {
        return FileOps.buildFileInfo(path, adapter, item);
    }
    @Override
    public void onPostExecute(String markup) {
        super.onPostExecute(markup);
        // Nothing is shown once the activity is destroyed, because a dialog cannot be attached to
        // a finished activity. The progress bar is then left as it was.
        if (!adapter.activity.destroyed) {
            adapter.activity.progressBar.setVisibility(View.GONE);
            FileOps.showInfoListDialog(adapter.activity, "Info", markup);
        }
    }
    public InfoTask(String path, FolderAdapter adapter, FileItem item) {
        this.path = path;
        this.adapter = adapter;
        this.item = item;
    }
}
