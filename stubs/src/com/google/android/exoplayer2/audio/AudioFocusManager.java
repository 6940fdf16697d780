// Stand-in for ExoPlayer's AudioFocusManager (obfuscated c.c.b.a.b.m). No audio attributes are
// ever set (a_5 stays null), so audio focus is never requested.
package com.google.android.exoplayer2.audio;

public final class AudioFocusManager {
    public Object a_5;

    /** Requests focus; with nothing playing there is nothing to duck, so playback may go on (1). */
    public int requestAudioFocus() {
        return 1;
    }

    /** Abandons focus. */
    public void abandonAudioFocus(boolean force) {
    }
}
