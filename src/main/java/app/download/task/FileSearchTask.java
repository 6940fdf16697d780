/*
 * Runs a delayed filename search on a background thread. The task sleeps 800 ms and then goes on
 * only if its query still equals activity.pendingQuery, so a newer query typed in the meantime
 * makes older tasks return null. Candidates come from state.dbList or from activity.searchFiles. A
 * candidate matches when it exists, is readable and its lowercased name contains the query, and at
 * most 100 matches are kept. onPostExecute checks pendingQuery again before replacing the
 * adapter's items.
 */
package app.download.task;

import android.os.AsyncTask;
import android.view.View;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.axfm.FolderActivity1;
import fb.downloader.bitmatic.axfm.FolderActivitySearch;

import java.io.File;
import java.util.ArrayList;

public final class FileSearchTask extends AsyncTask {
    public final FolderActivitySearch activity;
    public final String query;
    public final FolderActivity1.FolderState state;

    public FileSearchTask(FolderActivitySearch activity, String query, FolderActivity1.FolderState state) {
        this.activity = activity;
        this.query = query;
        this.state = state;
    }

    @Override
    public Object doInBackground(Object[] params) {
        Void[] nothing = (Void[]) params;

        try {
            Thread.sleep(800L);
        } catch (InterruptedException exc) {
            // An interrupted sleep clears pendingQuery, so the check below fails and this task
            // returns null.
            activity.pendingQuery = null;
        }

        ArrayList searchResult = null;

        if (query.equals(activity.pendingQuery)) {
            ArrayList<File> foundFiles = new ArrayList<>();
            ArrayList<File> fileList;

            // Any value other than -1.0 selects state.dbList; otherwise the list FileSortTask
            // built from initialPath is searched.
            if (activity.arrayDbToken != -1.0) {
                fileList = state.dbList;
            } else {
                fileList = activity.searchFiles;
            }

            if (fileList != null) {
                for (File foundFile : fileList) {
                    // Only the file name is lowercased here; SearchQueryListener hands in a query
                    // that is already trimmed and lowercased.
                    if (foundFile.exists() && foundFile.canRead() && foundFile.getName().toLowerCase().contains(query)) {
                        foundFiles.add(foundFile);
                    } else {
                        continue;
                    }

                    // The count is checked after each add, so the 100th match ends the loop.
                    if (foundFiles.size() >= 100) break;
                }
            }

            searchResult = FileOps.loadFileItems(activity, foundFiles, -1);
        }

        return searchResult;
    }

    @Override
    public void onPostExecute(Object result) {
        ArrayList items = (ArrayList) result;
        super.onPostExecute(items);

        // A newer query may have arrived while the items were loading, so pendingQuery is compared
        // again here.
        if (!activity.destroyed && items != null && query.equals(activity.pendingQuery)) {
            activity.adapter.replaceItems(items);
            activity.adapter.mObservable.notifyChanged();
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
