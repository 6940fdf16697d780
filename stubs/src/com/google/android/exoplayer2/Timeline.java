// Stand-in for ExoPlayer's Timeline: only the empty one is used.
package com.google.android.exoplayer2;

public abstract class Timeline {
    public static final Timeline EMPTY = new Timeline() {
    };

    public static final class Window {
    }
}
