// Stand-in for ExoPlayer's PlaybackInfo; only the playback state is kept.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;

public final class PlaybackInfo {
    /** playback state: 1 idle, 2 buffering, 3 ready, 4 ended */
    public final int playbackState;

    public PlaybackInfo(Timeline timeline, Object manifest, MediaSource.MediaPeriodId periodId, long startPositionUs, long contentPositionUs,
            int playbackState, boolean isLoading, TrackGroupArray trackGroups, TrackSelectorResult trackSelectorResult,
            MediaSource.MediaPeriodId loadingPeriodId, long bufferedPositionUs, long totalBufferedDurationUs, long positionUs) {
        this.playbackState = playbackState;
    }

    /** The first period of an empty timeline. */
    public MediaSource.MediaPeriodId getDummyFirstMediaPeriodId(boolean shuffleModeEnabled, Timeline.Window window) {
        return new MediaSource.MediaPeriodId();
    }
}
