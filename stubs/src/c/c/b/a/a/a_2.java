// Stand-in for ExoPlayer's AnalyticsCollector (obfuscated c.c.b.a.a.a_2) and its Factory (a_3).
// It collects nothing; it is only registered with and removed from the sources and meter.
package c.c.b.a.a;

import c.c.b.a.h.MediaSourceEventListener;
import c.c.b.a.l.e_2;

public class a_2 implements MediaSourceEventListener, e_2.EventListener {
    /** resetForNewMediaSource: no media periods are tracked. */
    public void g() {
    }

    public static class a_3 {
        public a_2 a() {
            return new a_2();
        }
    }
}
