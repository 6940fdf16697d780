// Stand-in for ExoPlayer's ExoPlayerImpl: the state FolderActivityExo
// reads and sets through SimpleExoPlayer, and the listeners it adds.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;

import android.os.Looper;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds only play-when-ready, repeat mode and a playback state; the library class also tracks
 * timeline, tracks and position, which here stay empty.
 */
public final class ExoPlayerImpl {
    public final Timeline.Window window = new Timeline.Window();
    public final TrackSelectorResult emptyTrackSelectorResult = new TrackSelectorResult();
    public final ExoPlayerImplInternal internalPlayer;
    public final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    public boolean playWhenReady;
    public int repeatMode;
    public boolean shuffleModeEnabled;
    /** pending operation acks and whether a prepare is pending */
    public int pendingOperationAcks;
    public boolean hasPendingPrepare;
    public Exception playbackError;
    public PlaybackInfo playbackInfo = state(Player.STATE_IDLE);
    public int maskingWindowIndex;
    public int maskingPeriodIndex;
    public long maskingWindowPositionMs;

    ExoPlayerImpl(Looper looper) {
        internalPlayer = new ExoPlayerImplInternal(this, looper);
    }

    static PlaybackInfo state(int playbackState) {
        return new PlaybackInfo(Timeline.EMPTY, null, null, 0L, 0L, playbackState, false, TrackGroupArray.EMPTY, null, null, 0L, 0L, 0L);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            updatePlaybackInfo(playbackInfo, false, 0, 0, false, true);
        }
    }

    /** Internal updates acknowledge a pending operation (the prepare). */
    public void updatePlaybackInfo(PlaybackInfo playbackInfo, boolean internal, int discontinuityReason, int timelineChangeReason,
            boolean seekProcessed, boolean playWhenReadyChanged) {
        if (internal && pendingOperationAcks > 0 && --pendingOperationAcks == 0) {
            hasPendingPrepare = false;
        }
        // Only onPlayerStateChanged is sent; the library also reports timeline, seek and
        // discontinuity changes, whose arguments this stub ignores.
        boolean stateChanged = this.playbackInfo.playbackState != playbackInfo.playbackState;
        this.playbackInfo = playbackInfo;
        if (stateChanged || playWhenReadyChanged) {
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, this.playbackInfo.playbackState);
            }
        }
    }

    void error(Exception error) {
        playbackError = error;
        updatePlaybackInfo(state(Player.STATE_IDLE), true, 0, 0, false, false);
        for (Player.EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    /** Pending work is dropped; listeners are not told. */
    public void release() {
        internalPlayer.release();
    }
}
