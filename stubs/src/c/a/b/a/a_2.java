// Stand-in for an obfuscated library helper whose one use (LoadVideosTask) starts a StringBuilder.
package c.a.b.a;

public class a_2 {
    public static StringBuilder a(String prefix) { return new StringBuilder(prefix); }
}
