/*
 * Reloads or re-sorts the folder browser list off the main thread while trying to keep the
 * selected item. With folderPath set, it lists that folder and checks a saved "path<|ph|>index"
 * entry stored under the header text captured at construction. With folderPath null, it re-sorts
 * the adapter's current files and finds the previously selected file in the new order. On the main
 * thread, the result is applied only if the header still shows the expected path, so a task from
 * an earlier navigation cannot overwrite a newer listing.
 */
package app.download.task;

import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.axfm.FolderActivity1;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

public final class ScrollRestoreTask extends AsyncTask<Void,Void,ArrayList<File>> {
    /**
     * Header text at construction time; the same key indexes both adapter.paths and
     * adapter.savedStates.
     */
    public String key;
    /**
     * Stays -1 when the selected item cannot be located in the new list.
     */
    public int position = -1;
    public final int sortOrder;
    public final String folderPath;
    public final String targetPath;
    public final FolderBrowserDialog parent;

    @Override
    public ArrayList<File> doInBackground(Void... voids) {
        ArrayList<File> files = null;
        // Save order only when there is change
        if (sortOrder != -1) FileOps.storedInt(parent.context, "dir_order_key", sortOrder);
        if (folderPath != null) {
            // The root path lists storage roots instead of subfolders.
            if (folderPath.equals(FolderActivity1.rootPath))
                files = FileOps.getStorageRoots(parent.context);
            else
                files = FolderBrowserDialog.listSubfolders(folderPath, parent.files, sortOrder);
            // Try to find out the new position of selected item
            String oldPath = parent.adapter.paths.get(key);
            if (oldPath != null) {
                String[] split = oldPath.split(Pattern.quote("<|ph|>"));
                String path = split[0];
                // With the entry "/sdcard/DCIM<|ph|>3", position becomes 3 only if the fourth file
                // in the new list still has that path. A moved or deleted item leaves position at
                // -1.
                int savedIndex = Integer.valueOf(split[1]);
                if(savedIndex < files.size()) {
                    String newPath = files.get(savedIndex).getPath();
                    if (newPath.equals(path)) position = savedIndex;
                }
            }
        } else {
            // Sort a copy of the current list instead of loading from disk
            files = new ArrayList<>(parent.adapter.files);
            FolderBrowserDialog.sortFiles(files, sortOrder);
            // The old selection is used only when it indexes a real row of the current list.
            if (parent.adapter.selectedPosition != -1
                    && parent.adapter.selectedPosition < parent.adapter.itemCount) {
                String path = parent.adapter.files.get(parent.adapter.selectedPosition).getPath();
                int index = 0;
                // Compares by path, so position ends up as the same file's index after sorting.
                for (File file : files) {
                    if (path.equals(file.getPath())) {
                        this.position = index;
                        break;
                    }
                    index++;
                }
            }
        }
        // Forget the stored entry when the item was not found
        if (position == -1) parent.adapter.paths.remove(key);
        return files;
    }
    @Override
    public void onPostExecute(ArrayList<File> files) {
        super.onPostExecute(files);
        boolean update;
        // Compares against the header now, not at construction. If the user has navigated
        // elsewhere meanwhile, the result is dropped.
        if (folderPath != null) update = parent.getHeaderText().equals(folderPath);
        else update = parent.getHeaderText().equals(targetPath);
        if (update) {
            parent.adapter.setFiles(files);
            // A position of -1 leaves the adapter's previous selectedPosition as it was.
            if (position != -1) parent.adapter.selectedPosition = position;
            parent.adapter.mObservable.notifyChanged();
            if (folderPath != null) {
                parent.header.setText(folderPath);
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.recyclerView.getLayoutManager();
                // Restore the saved scroll state of the list
                Parcelable savedState = parent.adapter.savedStates.get(key);
                // Without a saved state for this key, the list starts from the top.
                if (savedState != null) layoutManager.onRestoreInstanceState(savedState);
                else parent.recyclerView.scrollToPosition(0);
            }
        }
    }
    public ScrollRestoreTask(FolderBrowserDialog parent, int sortOrder, String folderPath, String targetPath) {
        this.parent = parent;
        this.sortOrder = sortOrder;
        this.folderPath = folderPath;
        this.targetPath = targetPath;
        key = parent.getHeaderText();
    }
}
