// Stand-in for android.support.v7.app.AppCompatActivity: window features go to the framework window,
// the Toolbar becomes the framework action bar (setActionBar), getSupportActionBar() wraps it, and
// b(...) starts a framework action mode whose callbacks reach the support-style callback.
package android.support.v7.app;

import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends android.support.v4.app.FragmentActivity {
    public void setSupportActionBar(Toolbar toolbar) { setActionBar(toolbar); }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    public boolean supportRequestWindowFeature(int featureId) { return requestWindowFeature(featureId); }

    public android.support.v7.view.ActionMode startSupportActionMode(android.support.v7.view.ActionMode.Callback callback) {
        android.support.v7.view.ActionMode mode = new android.support.v7.view.ActionMode(callback);
        return startActionMode(mode) == null ? null : mode;
    }
}
