// Stand-in for ExoPlayer's MediaSource (obfuscated c.c.b.a.h.r) and MediaPeriodId (r.a_2).
package c.c.b.a.h;

public interface r {
    final class a_2 {
    }
}
