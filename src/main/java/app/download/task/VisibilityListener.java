package app.download.task;

import com.google.android.exoplayer2.ui.PlayerControlView;

import fb.downloader.bitmatic.axfm.FolderActivityExo;

/**
 * Keeps FolderActivityExo's header (title and buttons) shown and hidden together with the
 * player's controls.
 */
public class VisibilityListener implements PlayerControlView.VisibilityListener {
    public final FolderActivityExo activity;

    public VisibilityListener(FolderActivityExo activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChange(int visibility) {
        activity.headerLayout.setVisibility(visibility);
    }
}
