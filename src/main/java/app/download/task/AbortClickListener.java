/*
 * Handles the abort button of a progress dialog reached through a DialogShowListener, and changes
 * that listener's dialog views and its shared state.
 */
package app.download.task;

import android.view.View;

public class AbortClickListener implements View.OnClickListener {
    public final DialogShowListener showListener;

    public AbortClickListener(DialogShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * The click only sets state.cancelled and hides the progress views. Clicks after the first
     * return early.
     */
    @Override
    public void onClick(View button) {
        // The cancelled flag is also the guard, so the text and visibility changes run only for
        // the first click.
        if (showListener.state.cancelled) {
            return;
        }
        showListener.dialog.statusText.setText("Aborting...");
        showListener.dialog.ongoingText.setVisibility(View.GONE);
        showListener.dialog.progressBar.setVisibility(View.GONE);
        showListener.dialog.percentText.setVisibility(View.GONE);
        showListener.dialog.totalText.setVisibility(View.GONE);

        showListener.state.cancelled = true;
    }
}
