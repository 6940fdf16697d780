// Stand-in for Google Mobile Ads' AdRequest (obfuscated c.c.b.b.a.d_2) and its builder. It
// carries nothing: no ad is ever fetched.
package c.c.b.b.a;

public final class d_2 {
    public final Internal a = new Internal();

    /** The request form an ad's load method takes. */
    public static final class Internal {
    }

    /** AdRequest.Builder */
    public static final class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
