// Stand-in for android.support.v7.app.ActionBar: a wrapper of the framework ActionBar.
package android.support.v7.app;

public class ActionBar {
    final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) { this.bar = bar; }

    /** setTitle */
    public void a(CharSequence title) { bar.setTitle(title); }
    /** setDisplayHomeAsUpEnabled */
    public void c(boolean showHomeAsUp) { bar.setDisplayHomeAsUpEnabled(showHomeAsUp); }
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) { bar.setDisplayHomeAsUpEnabled(showHomeAsUp); }
}
