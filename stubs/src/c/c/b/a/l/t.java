// Stand-in for ExoPlayer's DefaultLoadErrorHandlingPolicy (obfuscated c.c.b.a.l.t).
package c.c.b.a.l;

public class t {
}
