// Stand-in for ExoPlayer's SimpleExoPlayer (obfuscated c.c.b.a.K). FolderActivityExo inlines its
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

public class SimpleExoPlayer implements Player {
    public final ExoPlayerImpl c_4;
    public final Handler d;
    public final BandwidthMeter l;
    public final com.google.android.exoplayer2.analytics.AnalyticsCollector m;
    public final com.google.android.exoplayer2.audio.AudioFocusManager n_3 = new com.google.android.exoplayer2.audio.AudioFocusManager();
    public Surface o;
    public boolean p;
    public MediaSource w;
    public List x = Collections.emptyList();

    public SimpleExoPlayer(Context context, DefaultRenderersFactory renderersFactory, com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector, DefaultLoadControl loadControl,
            com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager, BandwidthMeter bandwidthMeter,
            com.google.android.exoplayer2.analytics.AnalyticsCollector.Factory analyticsFactory, Looper looper) {
        d = new Handler(looper);
        c_4 = new ExoPlayerImpl(looper);
        l = bandwidthMeter;
        m = analyticsFactory.createAnalyticsCollector();
        if (bandwidthMeter instanceof DefaultBandwidthMeter) {
            ((DefaultBandwidthMeter) bandwidthMeter).f.addListener(m);
        }
    }

    public void verifyApplicationThread() {
        if (Looper.myLooper() != d.getLooper()) {
            Log.w("K", "Player is used off the thread of its looper");
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return c_4.playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        verifyApplicationThread();
        updatePlayWhenReady(playWhenReady, n_3.a_5 == null ? 1 : playWhenReady ? n_3.requestAudioFocus() : -1);
    }

    /** Command -1 means audio focus was refused. */
    public void updatePlayWhenReady(boolean playWhenReady, int playerCommand) {
        c_4.setPlayWhenReady(playWhenReady && playerCommand != -1);
    }

    /** No surface holder or texture view is ever attached here. */
    public void removeSurfaceCallbacks() {
    }

    /** 0 off, 1 one, 2 all. */
    public void setRepeatMode(int repeatMode) {
        verifyApplicationThread();
        c_4.m = repeatMode;
    }
}
