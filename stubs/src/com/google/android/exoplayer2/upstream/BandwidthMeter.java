// Stand-in for ExoPlayer's BandwidthMeter and its EventListener.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
    interface EventListener {
    }
}
