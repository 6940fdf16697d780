// Stand-in for ExoPlayer's Player interface (com.google.android.exoplayer2.Player).
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    boolean getPlayWhenReady();

    void setPlayWhenReady(boolean playWhenReady);

    /** Player.EventListener: told of play-when-ready/state changes and errors. */
    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayerError(Exception error) {
        }
    }
}
