package app.download.task;

import android.os.AsyncTask;
import android.view.View;

import app.files.ops.FileOps;

import java.util.ArrayList;

/**
 * Re-sorts the adapter's items with a new order after saving that order as the preference.
 */
public final class FileOrderTask extends AsyncTask {
    public final FolderAdapter adapter;
    public final int sortOrder;
    public final String folderPath;

    public FileOrderTask(FolderAdapter adapter, int sortOrder, String folderPath) {
        this.adapter = adapter;
        this.sortOrder = sortOrder;
        this.folderPath = folderPath;
    }

    @Override
    public Object doInBackground(Object[] params) {
        Void[] nothing = (Void[]) params;

        // Save order preference
        FileOps.storedInt(adapter.activity, "file_order_key", this.sortOrder);
        
        // Sort folders and files separately
        ArrayList<FileItem> folders = new ArrayList<>();
        ArrayList<FileItem> files = new ArrayList<>();
        
        for (FileItem item : adapter.items) {
            // Items whose file no longer exists are left out of the result.
            if (!item.file.exists()) continue;
            
            if (item.isFolder) {
                folders.add(item);
            } else {
                files.add(item);
            }
        }

        FileOps.sortItems(folders, sortOrder);
        FileOps.sortItems(files, sortOrder);
        // Folders come first; each group is sorted on its own, so the order never mixes the
        // two.
        folders.addAll(files);
        adapter.focusedPosition = -1;
        int itemCount = folders.size();

        // Reset focus
        for (int i = 0; i < itemCount; i++) {
            FileItem item = folders.get(i);

            // The first marked item gives focusedPosition, as an index into the new order.
            if (item.marked) {
                adapter.focusedPosition = i;
                break;
            }
        }
        
        // Without a marked item the saved position for the sorted folder is dropped.
        if (adapter.focusedPosition == -1) {
            adapter.pathPositions.remove(folderPath);
        }
        
        return folders;
    }
    
    @Override
    public void onPostExecute(Object result) {
        ArrayList<FileItem> newItems = (ArrayList<FileItem>) result;
        super.onPostExecute(newItems);
        
        // The result is discarded if the activity was destroyed or the user moved to another
        // folder.
        if (adapter.activity.destroyed || !adapter.activity.getCurrentPath().equals(folderPath)) return;

        adapter.activity.progressBar.setVisibility(View.GONE);
        adapter.loadItems(newItems);
        adapter.mObservable.notifyChanged();
    }
}
