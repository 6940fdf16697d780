// Stand-in for ExoPlayer's Timeline (obfuscated c.c.b.a.M): only the empty one is used.
package com.google.android.exoplayer2;

public abstract class Timeline {
    public static final Timeline a_5 = new Timeline() {
    };

    public static final class Window {
    }
}
