/*
 * Checks the adapter's items on a background thread and applies the changes on the UI thread.
 * doInBackground only records positions in foundFiles and missingFiles and fills foundFileMap from
 * the JSON in activity.searchData. onPostExecute first points found items at their new files and
 * then handles the missing ones. Both steps use indices taken from adapter.items as it was during
 * the scan.
 */
package app.download.task;

import android.os.AsyncTask;
import android.view.View;

import fb.downloader.bitmatic.axfm.FolderActivity1;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds items whose file is gone, points those listed in searchData at their new path and
 * removes the rest.
 */
public final class MissingFileTask extends AsyncTask {
    public FolderAdapter adapter;
    public ArrayList<Integer> missingFiles = new ArrayList<>();
    public ArrayList<Integer> foundFiles = new ArrayList<>();
    /**
     * Maps an old absolute path to its new path, as read from searchData.
     */
    public HashMap<String, String> foundFileMap = new HashMap<>();
    public final FolderActivity1 activity;

    public MissingFileTask(FolderActivity1 activity) {
        this.activity = activity;
        this.adapter = activity.adapter;
    }

    @Override
    public Object doInBackground(Object[] params) {
        Object[] nothing = params;
        ArrayList<FileItem> items = adapter.items;

        if (this.activity.searchData != null) {
            try {
                JSONObject json = new JSONObject(this.activity.searchData);
                Iterator<String> keys = json.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    foundFileMap.put(key, json.getString(key));
                }
            } catch (JSONException ex) {
            }

            this.activity.searchData = null;
        }

        if (items != null) {
            // Scanning from the end fills both lists in descending index order; e.g. missing items
            // at 2 and 5 are stored as [5, 2].
            for (int i = items.size() - 1; i > -1; i--) {
                FileItem item = items.get(i);
                File file = item.file;

                if (!file.exists()) {
                    String path = file.getAbsolutePath();
                    String newPath = foundFileMap.get(path);

                    // A relocation counts only when the new path exists; otherwise the item is
                    // treated as missing.
                    if (newPath != null && new File(newPath).exists()) {
                        foundFiles.add(i);
                    } else {
                        missingFiles.add(i);
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        if (this.activity.destroyed) return;
        this.activity.progressBar.setVisibility(View.GONE);

        // Found items are updated before any removal, so their recorded indices still point at the
        // right items.
        for (int position : foundFiles) {
            FileItem item = adapter.items.get(position);
            File file = item.file;
            String path = file.getAbsolutePath();
            // The new path is looked up again by the item's old path, because doInBackground
            // recorded only the index.
            String newPath = foundFileMap.get(path);
            file = new File(newPath);
            item.file = file;
            item.name = file.getName();
            adapter.notifyItemChanged(position);
        }

        // Removal notices go from the highest index to the lowest, so each one leaves the lower
        // indices still to come unchanged.
        for (int position : missingFiles) {
            adapter.changeItem(null, position, null);
            adapter.notifyItemRemoved(position);
        }

        if (adapter.actionMode != null) FolderUtils.updateSelection(adapter.actionMode, adapter);
        FolderUtils.showItemCount(adapter);
        // When no item holds focus, the saved position for the current path is dropped.
        if (adapter.focusedPosition == -1) adapter.pathPositions.remove(this.activity.getCurrentPath());
    }
}
