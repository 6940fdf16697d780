// Stand-in for android.support.v4.app.FragmentManager; implemented by FragmentManagerImpl.
package android.support.v4.app;

public abstract class FragmentManager {
    /** getBackStackEntryCount */
    public abstract int b();
    /** popBackStack */
    public abstract void e();
    public abstract int getBackStackEntryCount();
    public abstract FragmentTransaction beginTransaction();
}
