package app.download.task;

import android.view.View;

import app.files.ops.FileOps;

import com.google.android.exoplayer2.Player;

import fb.downloader.bitmatic.axfm.FolderActivityExo;

/**
 * Player callbacks for FolderActivityExo: the progress bar shows only while buffering, and a
 * playback error is shown in a dialog.
 */
public class PlayerEventListener implements Player.EventListener {
    public final FolderActivityExo activity;

    public PlayerEventListener(FolderActivityExo activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        activity.progressBar.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlayerError(Exception error) {
        activity.progressBar.setVisibility(View.GONE);
        FileOps.showErrorDialog(activity, "Error", "This file can't be played.\n\n" + error);
    }
}
