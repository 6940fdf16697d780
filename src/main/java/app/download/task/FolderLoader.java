package app.download.task;

import android.os.AsyncTask;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.axfm.FolderActivity1;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the subfolders for path off the main thread, then attaches the adapter and marks the
 * header with path on the main thread.
 */
public final class FolderLoader extends AsyncTask<Void,Void,StorageAdapter> {
    public final FolderBrowserDialog parent;
    public final String path;
    @Override
    public StorageAdapter doInBackground(Void... voids) {
        ArrayList<File> files;
        // The sort order is read from storage only once, since -1 means not loaded yet. A missing
        // stored value also ends up as 0.
        if (FolderBrowserDialog.sortOrder == -1) {
            FolderBrowserDialog.sortOrder = FileOps.storedInt(parent.context, "dir_order_key", -1);
            if (FolderBrowserDialog.sortOrder == -1)
                // Fall back to sorting by date
                FolderBrowserDialog.sortOrder = 0;
        }
        // The root path is listed through FileOps instead of listSubfolders.
        if (path.equals(FolderActivity1.rootPath))
            files = FileOps.getStorageRoots(parent.context);
        else
            files = FolderBrowserDialog.listSubfolders(path, parent.files, FolderBrowserDialog.sortOrder);
        // The adapter is stored on parent before returning, because ScrollRestoreTask later reads
        // parent.adapter.
        parent.adapter = new StorageAdapter(parent, files);
        return parent.adapter;
    }
    @Override
    public void onPostExecute(StorageAdapter adapter) {
        super.onPostExecute(adapter);
        parent.recyclerView.setAdapter(adapter);
        parent.header.setTag(path);
    }
    public FolderLoader(FolderBrowserDialog parent, String path) {
        this.parent = parent;
        this.path = path;
    }
}
