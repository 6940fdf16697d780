// Stand-in for ExoPlayer's DefaultTrackSelector (obfuscated c.c.b.a.j.d_2); selects nothing.
package c.c.b.a.j;

public class d_2 {
}
