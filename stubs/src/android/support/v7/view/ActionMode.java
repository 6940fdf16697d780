// Stand-in for android.support.v7.view.ActionMode and, nested, its Callback:
// it wraps the framework ActionMode that AppCompatActivity.b(...) starts, and passes the framework callbacks on.
package android.support.v7.view;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class ActionMode implements android.view.ActionMode.Callback {
    final Callback callback;
    android.view.ActionMode mode;

    public ActionMode(Callback callback) { this.callback = callback; }

    /** finish */
    public void a() { mode.finish(); }
    /** setTitle */
    public void b(CharSequence title) { mode.setTitle(title); }
    /** getMenu */
    public Menu c() { return mode.getMenu(); }
    /** getMenuInflater */
    public MenuInflater d() { return mode.getMenuInflater(); }

    @Override
    public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
        this.mode = mode;
        return callback.a(this, menu);
    }

    @Override
    public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) { return callback.b(this, menu); }

    @Override
    public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) { return callback.a(this, item); }

    @Override
    public void onDestroyActionMode(android.view.ActionMode mode) { callback.a(this); }

    /** Stand-in for ActionMode.Callback. */
    public interface Callback {
        /** onCreateActionMode */
        boolean a(ActionMode mode, Menu menu);
        /** onPrepareActionMode */
        boolean b(ActionMode mode, Menu menu);
        /** onActionItemClicked */
        boolean a(ActionMode mode, MenuItem item);
        /** onDestroyActionMode */
        void a(ActionMode mode);
    }
}
