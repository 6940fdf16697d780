package app.download.task;

import android.os.AsyncTask;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.axfm.FolderActivity1;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the subfolders for path tag off the main thread, then attaches the adapter and marks the
 * header with tag on the main thread.
 */
public final class FolderLoader extends AsyncTask<Void,Void,StorageAdapter> {
    public final FolderBrowserDialog parent;
    public final String tag;
    @Override
    public StorageAdapter doInBackground(Void... voids) {
        ArrayList<File> files;
        // The sort order is read from storage only once, since -1 means not loaded yet. A missing
        // stored value also ends up as 0.
        if (FolderBrowserDialog.noPosition == -1) {
            FolderBrowserDialog.noPosition = FileOps.storedInt(parent.context, "dir_order_key", -1);
            if (FolderBrowserDialog.noPosition == -1)
                // Fall back to sorting by date
                FolderBrowserDialog.noPosition = 0;
        }
        // The root path is listed through FileOps instead of listSubfolders.
        if (tag.equals(FolderActivity1.rootPath))
            files = FileOps.getStorageRoots(parent.context);
        else
            files = FolderBrowserDialog.listSubfolders(tag, parent.files, FolderBrowserDialog.noPosition);
        // The adapter is stored on parent before returning, because ScrollRestoreTask later reads
        // parent.listState.
        parent.listState = new StorageAdapter(parent, files);
        return parent.listState;
    }
    @Override
    public void onPostExecute(StorageAdapter adapter) {
        super.onPostExecute(adapter);
        parent.recyclerView.setAdapter(adapter);
        parent.header.setTag(tag);
    }
    public FolderLoader(FolderBrowserDialog parent, String tag) {
        this.parent = parent;
        this.tag = tag;
    }
}
