// Stand-in for android.support.v4.app.FragmentTransaction under its real name; implemented by
// a.b.i.a.FragmentTransaction.
package android.support.v4.app;

public abstract class FragmentTransaction {
    public abstract FragmentTransaction replace(int containerViewId, Fragment fragment);
    public abstract FragmentTransaction addToBackStack(String name);
    public abstract int commit();
}
