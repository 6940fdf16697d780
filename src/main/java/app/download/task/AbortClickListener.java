package app.download.task;

import android.view.View;

public class AbortClickListener implements View.OnClickListener {
    public final DialogShowListener state;

    public AbortClickListener(DialogShowListener dialogShowListener) {
        this.state = dialogShowListener;
    }

    /**
     * The click only sets callback.cancelled and hides the progress views. Clicks after the first
     * return early.
     */
    @Override
    public void onClick(View button) {
        if (state.callback.cancelled) {
            return;
        }
        state.dialog.statusText.setText("Aborting...");
        state.dialog.ongoingText.setVisibility(View.GONE);
        state.dialog.progressBar.setVisibility(View.GONE);
        state.dialog.percentText.setVisibility(View.GONE);
        state.dialog.totalText.setVisibility(View.GONE);

        state.callback.cancelled = true;
    }
}
