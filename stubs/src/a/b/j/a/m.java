// Stand-in for android.support.v7.app.AppCompatActivity (obfuscated name; AppCompatActivity extends
// it): window features go to the framework window, the Toolbar becomes the framework action bar
// (setActionBar), i()/getSupportActionBar() wrap it, and b(...) starts a framework action mode whose
// callbacks reach the support-style callback.
package a.b.j.a;

import android.support.v7.widget.Toolbar;

public class m extends a.b.i.a.k {
    /** setSupportActionBar */
    public void a(Toolbar toolbar) { setActionBar(toolbar); }
    public void setSupportActionBar(Toolbar toolbar) { setActionBar(toolbar); }

    /** getSupportActionBar */
    public a_2 i() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new a_2(bar);
    }
    public a_2 getSupportActionBar() { return i(); }

    /** supportRequestWindowFeature */
    public boolean c(int featureId) { return requestWindowFeature(featureId); }

    /** startSupportActionMode */
    public a.b.j.f.a_2 b(a.b.j.f.a_2.a_3 callback) {
        a.b.j.f.a_2 mode = new a.b.j.f.a_2(callback);
        return startActionMode(mode) == null ? null : mode;
    }
}
