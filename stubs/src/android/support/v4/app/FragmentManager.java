// Stand-in for android.support.v4.app.FragmentManager under its real name; implemented by a.b.i.a.o.
package android.support.v4.app;

public abstract class FragmentManager {
    public abstract FragmentTransaction beginTransaction();
}
