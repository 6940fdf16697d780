// Stand-in for ExoPlayer's DefaultTrackSelector (obfuscated c.c.b.a.j.d_2); selects nothing.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
