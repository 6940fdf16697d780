// Stand-in for ExoPlayer's BandwidthMeter (obfuscated c.c.b.a.l.e_2) and its EventListener.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
    interface EventListener {
    }
}
