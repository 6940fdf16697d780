// Stand-in for ExoPlayer's MediaSource (obfuscated c.c.b.a.h.r) and MediaPeriodId (r.a_2).
package com.google.android.exoplayer2.source;

public interface MediaSource {
    final class MediaPeriodId {
    }
}
