// Stand-in for android.support.v7.view.ActionMode (obfuscated name) and, nested, its Callback (a_3):
// it wraps the framework ActionMode that m.b(...) starts, and passes the framework callbacks on.
package a.b.j.f;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class a_2 implements ActionMode.Callback {
    final a_3 callback;
    ActionMode mode;

    public a_2(a_3 callback) { this.callback = callback; }

    /** finish */
    public void a() { mode.finish(); }
    /** setTitle */
    public void b(CharSequence title) { mode.setTitle(title); }
    /** getMenu */
    public Menu c() { return mode.getMenu(); }
    /** getMenuInflater */
    public MenuInflater d() { return mode.getMenuInflater(); }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.mode = mode;
        return callback.a(this, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return callback.b(this, menu); }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return callback.a(this, item); }

    @Override
    public void onDestroyActionMode(ActionMode mode) { callback.a(this); }

    /** Stand-in for ActionMode.Callback. */
    public interface a_3 {
        /** onCreateActionMode */
        boolean a(a_2 mode, Menu menu);
        /** onPrepareActionMode */
        boolean b(a_2 mode, Menu menu);
        /** onActionItemClicked */
        boolean a(a_2 mode, MenuItem item);
        /** onDestroyActionMode */
        void a(a_2 mode);
    }
}
