// Stand-in for android.support.v7.widget.PopupMenu under its real name (see a.b.j.g.Ea).
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

public class PopupMenu extends a.b.j.g.Ea {
    public PopupMenu(Context context, View anchor) { super(context, anchor); }

    public MenuInflater getMenuInflater() { return new MenuInflater(a_5); }
    public Menu getMenu() { return b; }
    public void setOnMenuItemClickListener(a.b.j.g.Ea.b_2 listener) { d = listener; }

    public void show() {
        if (!c.f()) throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
    }
}
