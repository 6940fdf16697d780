// Stand-in for android.support.v7.app.AlertDialog, over the framework AlertDialog. The Builder keeps
// the AlertParams (a_5) that the code fills directly and applies them in a().
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {
    public AlertDialog(Context context) { super(context); }

    public static class Builder {
        public final AlertController.AlertParams a_5;

        public Builder(Context context) { a_5 = new AlertController.AlertParams(context); }

        public Builder setView(View view) { a_5.z = view; return this; }
        public Builder setMessage(CharSequence message) { a_5.message = message; return this; }
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) { a_5.l = text; a_5.n = listener; return this; }
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) { a_5.i = text; a_5.k = listener; return this; }

        public AlertDialog create() { return a_5.apply(new AlertDialog(a_5.context)); }
    }
}
