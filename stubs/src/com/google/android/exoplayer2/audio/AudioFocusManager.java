// Stand-in for ExoPlayer's AudioFocusManager. No audio attributes are
// ever set (audioAttributes stays null), so audio focus is never requested.
package com.google.android.exoplayer2.audio;

public final class AudioFocusManager {
    public Object audioAttributes;

    /** Requests focus; with nothing playing there is nothing to duck, so playback may go on (1). */
    public int requestAudioFocus() {
        return 1;
    }

    /** Abandons focus. */
    public void abandonAudioFocus(boolean force) {
    }
}
