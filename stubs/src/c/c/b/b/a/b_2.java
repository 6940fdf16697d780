// Stand-in for Google Mobile Ads' AdListener (obfuscated c.c.b.b.a.b_2).
package c.c.b.b.a;

public abstract class b_2 {
    /** The full-screen ad was closed. */
    public void a() {
    }
}
