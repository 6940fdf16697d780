// Stand-in for ExoPlayer's AnalyticsCollector and its Factory.
// It collects nothing; it is only registered with and removed from the sources and meter.
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AnalyticsCollector implements MediaSourceEventListener, BandwidthMeter.EventListener {
    /** No media periods are tracked. */
    public void resetForNewMediaSource() {
    }

    public static class Factory {
        public AnalyticsCollector createAnalyticsCollector() {
            return new AnalyticsCollector();
        }
    }
}
