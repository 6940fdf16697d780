// Stand-in for ExoPlayer's TrackGroupArray: only the empty one.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray();
}
