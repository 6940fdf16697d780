/*
 * Finishes the given search activity when the view this listener is attached to is clicked.
 */
package app.download.task;

import android.view.View;

import fb.downloader.bitmatic.axfm.FolderActivitySearch;

public class CloseClickListener implements View.OnClickListener {
    public final FolderActivitySearch activity;

    public CloseClickListener(FolderActivitySearch fileSearchActivity) {
        this.activity = fileSearchActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
