/*
 * Turns each edit of the search text into a search. Until FileSortTask sets searchActive it shows
 * a dialog instead. Blank text clears pendingQuery and the results. Any other text is stored in
 * pendingQuery, and a FileSearchTask is started on the thread pool. Each task compares its query
 * with pendingQuery after its delay, so only the latest query's results are shown. Submit returns
 * false, which leaves the SearchView to its default handling.
 */
package app.download.task;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SearchView;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.axfm.FolderActivitySearch;

import java.util.ArrayList;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final FolderActivitySearch activity;

    public SearchQueryListener(FolderActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if (!activity.searchActive) {
            FileOps.showErrorDialog(activity, "Alert", "Search not ready, please wait for a second or more...");
            return false;
        }

        // e.g. "  Photo " becomes "photo", which matches the lowercased names FileSearchTask
        // compares.
        query = query.trim().toLowerCase();

        if (query.equals("")) {
            activity.progressBar.setVisibility(View.GONE);
            // A null pendingQuery makes any search task still running discard its result.
            activity.pendingQuery = null;
            activity.adapter.replaceItems(new ArrayList<FileItem>());
            activity.adapter.mObservable.notifyChanged();
        } else {
            activity.pendingQuery = query;
            activity.progressBar.setVisibility(View.VISIBLE);
            new FileSearchTask(activity, query, activity.extraState).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        return true;
    }
}
