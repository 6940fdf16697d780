// Stand-in for android.support.design.widget.BottomNavigationView: a row of one button per item of
// the menu named in app:menu (attr in res/values/support_lib.xml). Each button has its item's id.
// Choosing an item (a click, or setSelectedItemId) asks the listener; the item is shown selected
// when there is no listener or the listener returns true.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

public class BottomNavigationView extends FrameLayout {
    final Menu menu;
    final LinearLayout bar;
    OnNavigationItemSelectedListener listener;

    public BottomNavigationView(Context context) { this(context, null); }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new MenuBuilder(context);
        bar = new LinearLayout(context);
        addView(bar, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        TypedArray a = CoordinatorLayout.appAttr(context, attrs, "menu");
        int menuRes = a == null ? 0 : a.getResourceId(0, 0);
        if (a != null) a.recycle();
        if (menuRes != 0) new MenuInflater(context).inflate(menuRes, menu);
        for (int n = 0; n < menu.size(); n++) {
            MenuItem item = menu.getItem(n);
            TextView button = new TextView(context);
            button.setId(item.getItemId());
            button.setText(item.getTitle());
            button.setGravity(Gravity.CENTER);
            button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            button.setOnClickListener(v -> select(item));
            bar.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    void select(MenuItem item) {
        if (listener != null && !listener.onNavigationItemSelected(item)) return;
        for (int n = 0; n < menu.size(); n++) {
            MenuItem other = menu.getItem(n);
            other.setChecked(other == item);
            bar.getChildAt(n).setSelected(other == item);
        }
    }

    public void setSelectedItemId(int itemId) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) select(item);
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) { this.listener = listener; }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
