// Stand-in for android.support.v4.app.FragmentActivity: an Activity with a
// fragment manager (getSupportFragmentManager()) whose fragments follow the activity's
// resume, pause and destroy. mFragments and mPendingFragmentActivityResults are the fields MainActivity.onRequestPermissionsResult reads.
package android.support.v4.app;

import android.app.Activity;
import android.util.SparseArray;

public class FragmentActivity extends Activity {
    final FragmentManagerImpl fragments = new FragmentManagerImpl(this);
    public final FragmentController mFragments = new FragmentController(fragments);
    /** mPendingFragmentActivityResults: request index -> the asking fragment's id ("who"). */
    public final SparseArrayCompat mPendingFragmentActivityResults = new SparseArrayCompat();

    public FragmentManagerImpl getSupportFragmentManager() { return fragments; }

    @Override
    protected void onResume() {
        super.onResume();
        fragments.dispatchResume(true);
    }

    @Override
    protected void onPause() {
        fragments.dispatchResume(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        fragments.dispatchDestroy();
        super.onDestroy();
    }

    /** Stand-in for FragmentController. */
    public static final class FragmentController {
        final FragmentManagerImpl manager;

        FragmentController(FragmentManagerImpl manager) { this.manager = manager; }

        /** This stand-in keeps no saved-state flag, so there is nothing to clear. */
        public void noteStateNotSaved() {}

        public Fragment findFragmentByWho(String who) { return manager.find(who); }
    }

    /** Stand-in for android.support.v4.util.SparseArrayCompat&lt;String&gt;. */
    public static final class SparseArrayCompat extends SparseArray<String> {
    }
}
