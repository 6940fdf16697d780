// Stand-in for android.support.v7.widget.PopupMenu, over the framework PopupMenu: b is its menu, d the
// item click listener (read when an item is clicked), mPopup.tryShow() shows it (false without an anchor).
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class PopupMenu {
    public final Context mContext;
    public final Menu mMenu;
    public final MenuPopupHelper mPopup;
    public OnMenuItemClickListener mMenuItemClickListener;

    public PopupMenu(Context context, View anchor) {
        android.widget.PopupMenu popup = new android.widget.PopupMenu(context, anchor);
        mContext = context;
        mMenu = popup.getMenu();
        mPopup = new MenuPopupHelper(popup, anchor);
        popup.setOnMenuItemClickListener(item -> mMenuItemClickListener != null && mMenuItemClickListener.onMenuItemClick(item));
    }

    public MenuInflater getMenuInflater() { return new MenuInflater(mContext); }
    public Menu getMenu() { return mMenu; }
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) { mMenuItemClickListener = listener; }

    public void show() {
        if (!mPopup.tryShow()) throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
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
