// Stand-in for android.support.v7.widget.PopupMenu, over the framework PopupMenu: b is its menu, d the
// item click listener (read when an item is clicked), c.f() shows it (false without an anchor).
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class PopupMenu {
    public final Context a_5;
    public final Menu b;
    public final MenuPopupHelper c;
    public OnMenuItemClickListener d;

    public PopupMenu(Context context, View anchor) {
        android.widget.PopupMenu popup = new android.widget.PopupMenu(context, anchor);
        a_5 = context;
        b = popup.getMenu();
        c = new MenuPopupHelper(popup, anchor);
        popup.setOnMenuItemClickListener(item -> d != null && d.onMenuItemClick(item));
    }

    public MenuInflater getMenuInflater() { return new MenuInflater(a_5); }
    public Menu getMenu() { return b; }
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) { d = listener; }

    public void show() {
        if (!c.tryShow()) throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
    }

    /** Stand-in for PopupMenu.OnMenuItemClickListener. */
    public interface OnMenuItemClickListener {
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

        public boolean tryShow() {
            if (anchor == null) return false;
            popup.show();
            return true;
        }
    }
}
