// Stand-in for android.support.v4.app.FragmentTransaction under its real name; implemented by
// a.b.i.a.FragmentTransaction.
package android.support.v4.app;

public abstract class FragmentTransaction {
    /** replace(containerViewId, fragment) */
    public abstract FragmentTransaction a(int containerViewId, Fragment fragment);
    /** addToBackStack */
    public abstract FragmentTransaction a(String name);
    /** commit */
    public abstract int a();
}
