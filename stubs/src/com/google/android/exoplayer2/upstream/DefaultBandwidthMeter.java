// Stand-in for ExoPlayer's DefaultBandwidthMeter (obfuscated c.c.b.a.l.o): keeps its listeners;
// nothing is ever transferred, so nothing is measured.
package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.util.EventDispatcher;

public final class DefaultBandwidthMeter implements BandwidthMeter {
    public final EventDispatcher<BandwidthMeter.EventListener> f = new EventDispatcher<>();
}
