// Stand-in for android.support.v4.app.Fragment under its real name; the work is in a.b.i.a.Fragment.
package android.support.v4.app;

public class Fragment extends a.b.i.a.Fragment {
}
