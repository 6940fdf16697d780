// Stand-in for ExoPlayer's BandwidthMeter (obfuscated c.c.b.a.l.e_2) and its EventListener.
package c.c.b.a.l;

public interface e_2 {
    interface EventListener {
    }
}
