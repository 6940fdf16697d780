/*
 * Builds the candidate list that FileSearchTask filters. If state.dbList exists it is sorted in
 * place; otherwise the direct children of activity.initialPath are stored in activity.searchFiles
 * and sorted. Both lists are sorted in place, so doInBackground always returns null. onPostExecute
 * hides the progress bar and sets searchActive. SearchQueryListener needs that flag before it
 * starts any search.
 */
package app.download.task;

import android.os.AsyncTask;
import android.view.View;

import fb.downloader.bitmatic.axfm.FolderActivity1;
import fb.downloader.bitmatic.axfm.FolderActivitySearch;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public final class FileSortTask extends AsyncTask {
    public final FolderActivity1.FolderState state;
    public final FolderActivitySearch activity;

    public FileSortTask(FolderActivity1.FolderState state, FolderActivitySearch activity) {
        this.state = state;
        this.activity = activity;
    }

    @Override
    public Object doInBackground(Object[] params) {
        Object[] nothing = params;
        Comparator comparator;
        ArrayList files = state.dbList;

        if (files != null) {
            comparator = new NameLengthComparator(this);
        } else {
            File folder = new File(activity.initialPath);

            if (folder.exists() && folder.canRead()) {
                File[] children = folder.listFiles();
                // listFiles returns null when the folder can't be listed, and the task then ends
                // without filling searchFiles.
                if (children == null) return null;
                activity.searchFiles = new ArrayList<>(Arrays.asList(children));
                files = activity.searchFiles;
                comparator = new NameLengthOrderComparator(this);
            } else {
                return null;
            }
        }

        // Shorter names come first; Collections.sort is stable, so names of equal length keep
        // their listed order.
        Collections.sort(files, comparator);
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        // This runs after every early return too, so searchActive becomes true even when no list
        // was built.
        super.onPostExecute((Void) result);
        activity.progressBar.setVisibility(View.GONE);
        activity.searchActive = true;
    }
}
