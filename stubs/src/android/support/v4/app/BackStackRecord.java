// Stand-in for the support library's FragmentTransaction implementation (BackStackRecord):
// replace puts the fragment into the container in place of the ones there, addToBackStack puts the
// transaction on the back stack, commit() runs it; popping the back stack undoes it.
package android.support.v4.app;

import java.util.ArrayList;

public class BackStackRecord extends FragmentTransaction {
    final FragmentManagerImpl manager;
    final ArrayList<Fragment> adds = new ArrayList<>();
    final ArrayList<Integer> containers = new ArrayList<>();
    final ArrayList<Fragment> removed = new ArrayList<>();
    boolean toBackStack;

    BackStackRecord(FragmentManagerImpl manager) { this.manager = manager; }

    @Override
    public FragmentTransaction replace(int containerId, Fragment fragment) {
        adds.add(fragment);
        containers.add(containerId);
        return this;
    }

    @Override
    public FragmentTransaction addToBackStack(String name) {
        toBackStack = true;
        return this;
    }

    /** The back stack index, or -1 when not put on the back stack. */
    @Override
    public int commit() {
        int index = toBackStack ? manager.backStack.size() : -1;
        if (toBackStack) manager.backStack.add(this);
        manager.run(this::apply);
        return index;
    }

    void apply() {
        for (int n = 0; n < adds.size(); n++) {
            int container = containers.get(n);
            for (Fragment f : new ArrayList<>(manager.added)) {
                if (f.containerId != container) continue;
                removed.add(f);
                manager.remove(f, !toBackStack);
            }
            manager.add(adds.get(n), container);
        }
    }

    void undo() {
        for (int n = adds.size() - 1; n >= 0; n--) manager.remove(adds.get(n), true);
        for (Fragment f : removed) manager.add(f, f.containerId);
        removed.clear();
    }
}
