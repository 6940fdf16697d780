// Stand-in for android.support.v4.app.FragmentManager in the obfuscated package; implemented by a.b.i.a.o.
package a.b.i.a;

public abstract class FragmentManager extends android.support.v4.app.FragmentManager {
    /** getBackStackEntryCount */
    public abstract int b();
    /** popBackStack */
    public abstract void e();
    public abstract int getBackStackEntryCount();
    @Override
    public abstract FragmentTransaction beginTransaction();
}
