// Stand-in for ExoPlayer's PlaybackInfo (obfuscated c.c.b.a.z); only the playback state is kept.
package c.c.b.a;

import c.c.b.a.h.B;
import c.c.b.a.h.r;
import c.c.b.a.j.TrackSelectorResult;

public final class z {
    /** playback state: 1 idle, 2 buffering, 3 ready, 4 ended */
    public final int g;

    public z(M timeline, Object manifest, r.a_2 periodId, long startPositionUs, long contentPositionUs,
            int playbackState, boolean isLoading, B trackGroups, TrackSelectorResult trackSelectorResult,
            r.a_2 loadingPeriodId, long bufferedPositionUs, long totalBufferedDurationUs, long positionUs) {
        g = playbackState;
    }

    /** The first period of an empty timeline. */
    public r.a_2 a(boolean shuffleModeEnabled, M.Window window) {
        return new r.a_2();
    }
}
