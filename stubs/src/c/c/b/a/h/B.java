// Stand-in for ExoPlayer's TrackGroupArray (obfuscated c.c.b.a.h.B): only the empty one.
package c.c.b.a.h;

public final class B {
    public static final B a = new B();
}
