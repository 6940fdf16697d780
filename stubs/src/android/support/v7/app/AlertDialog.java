// Stand-in for android.support.v7.app.AlertDialog under its real name: the dialog every builder makes
// (see a.b.j.a.AlertDialog).
package android.support.v7.app;

import android.content.Context;

public class AlertDialog extends a.b.j.a.l {
    public AlertDialog(Context context) { super(context); }

    public static class Builder extends a.b.j.a.l.a_2 {
        public Builder(Context context) { super(context); }
    }
}
