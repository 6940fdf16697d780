// Stand-in for ExoPlayer's DefaultBandwidthMeter: keeps its listeners;
// nothing is ever transferred, so nothing is measured.
package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.util.EventDispatcher;

public final class DefaultBandwidthMeter implements BandwidthMeter {
    public final EventDispatcher<BandwidthMeter.EventListener> eventDispatcher = new EventDispatcher<>();
}
