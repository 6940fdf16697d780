// Stand-in for ExoPlayer's DefaultBandwidthMeter (obfuscated c.c.b.a.l.o): keeps its listeners;
// nothing is ever transferred, so nothing is measured.
package c.c.b.a.l;

import c.c.b.a.m.EventDispatcher;

public final class o implements e_2 {
    public final EventDispatcher<e_2.EventListener> f = new EventDispatcher<>();
}
