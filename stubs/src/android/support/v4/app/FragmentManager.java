// Stand-in for android.support.v4.app.FragmentManager; implemented by FragmentManagerImpl.
package android.support.v4.app;

public abstract class FragmentManager {
    public abstract int getBackStackEntryCount();
    public abstract void popBackStack();
    public abstract FragmentTransaction beginTransaction();
}
