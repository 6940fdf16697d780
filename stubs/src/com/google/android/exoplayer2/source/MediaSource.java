// Stand-in for ExoPlayer's MediaSource and MediaPeriodId.
package com.google.android.exoplayer2.source;

public interface MediaSource {
    final class MediaPeriodId {
    }
}
