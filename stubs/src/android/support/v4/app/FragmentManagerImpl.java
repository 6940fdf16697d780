// Stand-in for the support library's FragmentManager (android.support.v4.app.FragmentManagerImpl),
// obfuscated name: the fragments of one FragmentActivity (a.b.i.a.k). Adding a fragment inflates its
// view into the container id and runs its callbacks; the activity's resume/pause/destroy reach the
// added fragments; committed transactions put on the back stack are undone by popBackStack().
// Work asked for off the main thread is posted to it.
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManagerImpl extends FragmentManager {
    final FragmentActivity host;
    final ArrayList<Fragment> added = new ArrayList<>();
    final ArrayList<BackStackRecord> backStack = new ArrayList<>();
    boolean resumed;
    int nextWho;

    FragmentManagerImpl(FragmentActivity host) { this.host = host; }

    @Override public int getBackStackEntryCount() { return backStack.size(); }
    @Override public BackStackRecord beginTransaction() { return new BackStackRecord(this); }

    @Override
    public void popBackStack() {
        run(() -> {
            if (!backStack.isEmpty()) backStack.remove(backStack.size() - 1).undo();
        });
    }

    void run(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    void add(Fragment f, int containerId) {
        f.host = host;
        f.mFragmentManager = this;
        f.mRemoving = false;
        f.containerId = containerId;
        if (f.who == null) f.who = "android:fragment:" + nextWho++;
        added.add(f);
        ViewGroup container = host.findViewById(containerId);
        f.view = f.onCreateView(LayoutInflater.from(host), container, null);
        if (f.view != null && container != null) container.addView(f.view);
        f.onActivityCreated((android.os.Bundle) null);
        if (resumed) f.onResume();
    }

    void remove(Fragment f, boolean destroy) {
        if (!added.remove(f)) return;
        if (resumed) f.onPause();
        View view = f.view;
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        f.view = null;
        f.mRemoving = true;
        if (destroy) f.onDestroy();
    }

    void dispatchResume(boolean resume) {
        resumed = resume;
        for (Fragment f : new ArrayList<>(added)) {
            if (resume) f.onResume(); else f.onPause();
        }
    }

    void dispatchDestroy() {
        for (Fragment f : new ArrayList<>(added)) f.onDestroy();
        for (BackStackRecord t : backStack) for (Fragment f : t.removed) f.onDestroy();
    }

    Fragment find(String who) {
        for (Fragment f : added) if (who.equals(f.who)) return f;
        for (BackStackRecord t : backStack) for (Fragment f : t.removed) if (who.equals(f.who)) return f;
        return null;
    }
}
