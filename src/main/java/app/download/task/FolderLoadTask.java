/*
 * Reloads the items for folderPath on a background thread and hands them to the existing adapter.
 * When a files list is given it is used. The storage roots are loaded unsorted when the path
 * matches rootPath. Otherwise the folder's contents are sorted by activity.sortOrder. A saved
 * focus from adapter.pathPositions is restored only if the item at the saved index still has the
 * saved path. onPostExecute drops the result if the activity is destroyed or now shows another
 * path; otherwise it swaps the layout manager when needed, refreshes the list and restores the
 * saved scroll state.
 */
package app.download.task;

import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.axfm.FolderActivity1;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class FolderLoadTask extends AsyncTask {
    public final FolderAdapter adapter;
    public final ArrayList files;
    public final String folderPath;
    public final String previousPath;
    public final boolean showList;
    /**
     * Captured in the constructor, so focus and scroll lookups use the path that was current when
     * the task was created, not when it runs.
     */
    public String positionKey;
    /**
     * Stays -1 unless a saved position is confirmed in doInBackground.
     */
    public int selectedIndex = -1;

    public FolderLoadTask(FolderAdapter adapter, ArrayList files, String folderPath, boolean showList, String previousPath) {
        this.adapter = adapter;
        this.files = files;
        this.folderPath = folderPath;
        this.showList = showList;
        this.previousPath = previousPath;
        this.positionKey = adapter.activity.getCurrentPath();
    }

    @Override
    public Object doInBackground(Object[] params) {
        Void[] nothing = (Void[]) params;
        FolderActivity1 activity = adapter.activity;
        int sortOrder = activity.sortOrder;

        ArrayList<FileItem> items;

        if (files != null) {
            items = FileOps.loadFileItems(activity, files, sortOrder);
        } else if (folderPath.equalsIgnoreCase(FolderActivity1.rootPath)) {
            items = FileOps.loadFileItems(adapter.activity, FileOps.getStorageRoots(adapter.activity), -1);
        } else {
            items = FileOps.loadFolderItems(adapter.activity, folderPath, sortOrder);
        }

        // Saved entries have the form "<path><|ph|><position>"
        String focusedData = adapter.pathPositions.get(positionKey);

        if (focusedData != null) {
            // Pattern.quote makes the pipes literal instead of regex alternation; e.g.
            // "/sdcard/a.txt<|ph|>3" gives path "/sdcard/a.txt" and position 3.
            String[] focusedInfo = focusedData.split(Pattern.quote("<|ph|>"));
            String focusedPath = focusedInfo[0];
            int focusedPosition = Integer.valueOf(focusedInfo[1]);

            // The saved index counts only while it is in range and still points at the same path;
            // if the contents shifted, the entry is dropped below.
            if (focusedPosition < items.size()) {
                FileItem focusedItem = items.get(focusedPosition);

                if (focusedItem.file.getPath().equals(focusedPath)) {
                    selectedIndex = focusedPosition;
                    focusedItem.marked = true;
                }
            }

            if (selectedIndex == -1) {
                adapter.pathPositions.remove(positionKey);
            }
        }
        
        return items;
    }

    @Override
    public void onPostExecute(Object result) {
        ArrayList<FileItem> newItems = (ArrayList<FileItem>) result;
        super.onPostExecute(newItems);

        if (adapter.activity.destroyed || !adapter.activity.getCurrentPath().equals(folderPath)) return;
        // Read before loadItems replaces the items, so it reflects the view type that was shown
        // before this load.
        int currentLayoutMode = adapter.getItemViewType(0);

        adapter.activity.progressBar.setVisibility(View.GONE);
        adapter.loadItems(newItems);

        if (selectedIndex != -1) {
            adapter.focusedPosition = selectedIndex;
        }

        if (adapter.actionMode != null) {
            adapter.actionMode.finish();
        }

        // For drives a linear manager is set only when the earlier view type was not 1; otherwise
        // a grid is built when the earlier type differs from activity.layoutMode.
        if (adapter.showingDrives) {
            if (currentLayoutMode != 1) {
                adapter.activity.recyclerView.setLayoutManager(new LinearLayoutManager(adapter.activity));
            }
        } else if (currentLayoutMode != adapter.activity.layoutMode) {
            // The column count is derived from the activity and FolderActivity1.gridWidth.
            adapter.activity.recyclerView.setLayoutManager(
                new GridLayoutManager(adapter.activity, FolderUtils.computeColumnCount(adapter.activity, FolderActivity1.gridWidth))
            );
        }

        adapter.mObservable.notifyChanged();
        FolderUtils.showItemCount(adapter);

        if (showList) adapter.activity.recyclerView.setVisibility(View.VISIBLE);
        // The path bar is rebuilt only when a previous path was given and differs from the new
        // one.
        if (previousPath != null && !folderPath.equals(previousPath)) FileOps.buildPathBar(adapter.activity, folderPath);
        // Without a saved scroll state for positionKey, the list starts at the top.
        Parcelable scrollState = adapter.scrollStates.get(positionKey);

        if (scrollState != null) {
            adapter.activity.recyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
        } else {
            adapter.activity.recyclerView.scrollToPosition(0);
        }

        adapter.activity.updateWarningVisibility();
    }
}
