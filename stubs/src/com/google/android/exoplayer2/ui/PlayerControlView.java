// Stand-in for ExoPlayer's PlayerControlView: only its VisibilityListener is used (PlayerView is
// the controller here).
package com.google.android.exoplayer2.ui;

public final class PlayerControlView {
    private PlayerControlView() {
    }

    public interface VisibilityListener {
        /** The controller became View.VISIBLE or View.GONE. */
        void onVisibilityChange(int visibility);
    }
}
