// Stand-in for ExoPlayer's DefaultLoadControl (obfuscated c.c.b.a.g_2); nothing is loaded.
package c.c.b.a;

public class g_2 {
}
