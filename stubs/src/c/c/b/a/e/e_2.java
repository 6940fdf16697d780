// Stand-in for ExoPlayer's DefaultExtractorsFactory (obfuscated c.c.b.a.e.e_2); nothing is extracted.
package c.c.b.a.e;

public final class e_2 {
}
