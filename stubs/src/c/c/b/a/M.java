// Stand-in for ExoPlayer's Timeline (obfuscated c.c.b.a.M): only the empty one is used.
package c.c.b.a;

public abstract class M {
    public static final M a_5 = new M() {
    };

    public static final class Window {
    }
}
