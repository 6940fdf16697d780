// Stand-in for ExoPlayer's TrackSelectorResult (no tracks are ever selected).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectorResult {
}
