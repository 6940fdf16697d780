// Stand-in for ExoPlayer's SimpleExoPlayer. FolderActivityExo inlines its
// prepare()/release()/addListener, so these fields are the ones it touches. The player only tracks
// state (play-when-ready, repeat mode, playback state); it decodes and renders nothing.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.util.Collections;
import java.util.List;

/**
 * Ignores the context, renderers factory, track selector, load control and DRM manager it is
 * given, which the library builds its renderers from.
 */
public class SimpleExoPlayer implements Player {
    public final ExoPlayerImpl player;
    public final Handler eventHandler;
    public final BandwidthMeter bandwidthMeter;
    public final com.google.android.exoplayer2.analytics.AnalyticsCollector analyticsCollector;
    public final com.google.android.exoplayer2.audio.AudioFocusManager audioFocusManager = new com.google.android.exoplayer2.audio.AudioFocusManager();
    public Surface surface;
    public boolean ownsSurface;
    public MediaSource mediaSource;
    public List currentCues = Collections.emptyList();

    public SimpleExoPlayer(Context context, DefaultRenderersFactory renderersFactory, com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector, DefaultLoadControl loadControl,
            com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager, BandwidthMeter bandwidthMeter,
            com.google.android.exoplayer2.analytics.AnalyticsCollector.Factory analyticsFactory, Looper looper) {
        eventHandler = new Handler(looper);
        player = new ExoPlayerImpl(looper);
        this.bandwidthMeter = bandwidthMeter;
        analyticsCollector = analyticsFactory.createAnalyticsCollector();
        if (bandwidthMeter instanceof DefaultBandwidthMeter) {
            ((DefaultBandwidthMeter) bandwidthMeter).eventDispatcher.addListener(analyticsCollector);
        }
    }

    public void verifyApplicationThread() {
        if (Looper.myLooper() != eventHandler.getLooper()) {
            Log.w("K", "Player is used off the thread of its looper");
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return player.playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        verifyApplicationThread();
        updatePlayWhenReady(playWhenReady, audioFocusManager.audioAttributes == null ? 1 : playWhenReady ? audioFocusManager.requestAudioFocus() : -1);
    }

    /** Command -1 means audio focus was refused. */
    public void updatePlayWhenReady(boolean playWhenReady, int playerCommand) {
        player.setPlayWhenReady(playWhenReady && playerCommand != -1);
    }

    /** No surface holder or texture view is ever attached here. */
    public void removeSurfaceCallbacks() {
    }

    /** 0 off, 1 one, 2 all. */
    public void setRepeatMode(int repeatMode) {
        verifyApplicationThread();
        // The value is only stored; the library passes it to the internal player and tells
        // listeners through onRepeatModeChanged.
        player.repeatMode = repeatMode;
    }
}
