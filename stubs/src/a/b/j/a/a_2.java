// Stand-in for android.support.v7.app.ActionBar under its obfuscated name (see ActionBar).
package a.b.j.a;

public class a_2 extends ActionBar {
    a_2(android.app.ActionBar bar) { super(bar); }
}
