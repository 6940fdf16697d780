// Stand-in for android.support.v7.widget.PopupMenu under its obfuscated name (the real-named
// android.support.v7.widget.PopupMenu extends it), over the framework PopupMenu: b is its menu, d the
// item click listener (read when an item is clicked), c.f() shows it (false without an anchor).
package a.b.j.g;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class Ea {
    public final Context a_5;
    public final Menu b;
    public final MenuPopupHelper c;
    public b_2 d;

    public Ea(Context context, View anchor) {
        android.widget.PopupMenu popup = new android.widget.PopupMenu(context, anchor);
        a_5 = context;
        b = popup.getMenu();
        c = new MenuPopupHelper(popup, anchor);
        popup.setOnMenuItemClickListener(item -> d != null && d.onMenuItemClick(item));
    }

    /** Stand-in for PopupMenu.OnMenuItemClickListener. */
    public interface b_2 {
        boolean onMenuItemClick(MenuItem item);
    }

    /** Stand-in for the support library's MenuPopupHelper. */
    public static final class MenuPopupHelper {
        final android.widget.PopupMenu popup;
        final View anchor;

        MenuPopupHelper(android.widget.PopupMenu popup, View anchor) {
            this.popup = popup;
            this.anchor = anchor;
        }

        /** tryShow */
        public boolean f() {
            if (anchor == null) return false;
            popup.show();
            return true;
        }
    }
}
