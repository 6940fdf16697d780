// Stand-in for android.support.v4.app.Fragment under its obfuscated name (see a.b.i.a.Fragment).
package a.b.i.a;

public class i extends android.support.v4.app.Fragment {
}
