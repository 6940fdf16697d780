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
        
        // Sort cached items and not cached items separately
        ArrayList<FileItem> cachedItems = new ArrayList<>();
        ArrayList<FileItem> notCachedItems = new ArrayList<>();
        
        for (FileItem item : adapter.items) {
            // Items whose file no longer exists are left out of the result.
            if (!item.file.exists()) continue;
            
            if (item.isFolder) {
                cachedItems.add(item);
            } else {
                notCachedItems.add(item);
            }
        }

        FileOps.sortItems(cachedItems, sortOrder);
        FileOps.sortItems(notCachedItems, sortOrder);
        // Loaded items come first; each group is sorted on its own, so the order never mixes the
        // two.
        cachedItems.addAll(notCachedItems);
        adapter.focusedPosition = -1;
        int adapterCount = cachedItems.size();

        // Reset focus
        for (int i = 0; i < adapterCount; i++) {
            FileItem item = cachedItems.get(i);

            // The first hidden item gives focusedPosition, as an index into the new order.
            if (item.marked) {
                adapter.focusedPosition = i;
                break;
            }
        }
        
        // Without a hidden item the saved position for the sorted folder is dropped.
        if (adapter.focusedPosition == -1) {
            adapter.pathPositions.remove(folderPath);
        }
        
        return cachedItems;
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
