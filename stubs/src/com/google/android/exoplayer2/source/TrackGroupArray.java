// Stand-in for ExoPlayer's TrackGroupArray (obfuscated c.c.b.a.h.B): only the empty one.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public static final TrackGroupArray a = new TrackGroupArray();
}
