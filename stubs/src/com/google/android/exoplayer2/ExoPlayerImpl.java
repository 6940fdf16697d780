// Stand-in for ExoPlayer's ExoPlayerImpl (obfuscated c.c.b.a.n_2): the state FolderActivityExo
// reads and sets through SimpleExoPlayer, and the listeners it adds.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;

import android.os.Looper;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ExoPlayerImpl {
    public final Timeline.Window a_5 = new Timeline.Window();
    public final TrackSelectorResult b = new TrackSelectorResult();
    public final ExoPlayerImplInternal f;
    public final CopyOnWriteArraySet<Player.EventListener> h = new CopyOnWriteArraySet<>();
    public boolean playWhenReady;
    public int m;
    public boolean n_3;
    /** pending operation acks and whether a prepare is pending */
    public int o;
    public boolean p;
    public Exception s;
    public PlaybackInfo t = state(Player.STATE_IDLE);
    public int u;
    public int v;
    public long w;

    ExoPlayerImpl(Looper looper) {
        f = new ExoPlayerImplInternal(this, looper);
    }

    static PlaybackInfo state(int playbackState) {
        return new PlaybackInfo(Timeline.a_5, null, null, 0L, 0L, playbackState, false, TrackGroupArray.a, null, null, 0L, 0L, 0L);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            updatePlaybackInfo(t, false, 0, 0, false, true);
        }
    }

    /** Internal updates acknowledge a pending operation (the prepare). */
    public void updatePlaybackInfo(PlaybackInfo playbackInfo, boolean internal, int discontinuityReason, int timelineChangeReason,
            boolean seekProcessed, boolean playWhenReadyChanged) {
        if (internal && o > 0 && --o == 0) {
            p = false;
        }
        boolean stateChanged = t.g != playbackInfo.g;
        t = playbackInfo;
        if (stateChanged || playWhenReadyChanged) {
            for (Player.EventListener listener : h) {
                listener.onPlayerStateChanged(playWhenReady, t.g);
            }
        }
    }

    void error(Exception error) {
        s = error;
        updatePlaybackInfo(state(Player.STATE_IDLE), true, 0, 0, false, false);
        for (Player.EventListener listener : h) {
            listener.onPlayerError(error);
        }
    }

    /** Pending work is dropped; listeners are not told. */
    public void release() {
        f.release();
    }
}
