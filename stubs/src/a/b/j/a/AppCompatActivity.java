// Stand-in for android.support.v7.app.AppCompatActivity under its real name; the work is in a.b.j.a.m.
package a.b.j.a;

public class AppCompatActivity extends m {
}
