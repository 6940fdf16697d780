// Stand-in for android.support.v7.app.AlertController; only its AlertParams (a_2) is used, whose
// fields the code sets directly and which apply() puts on the dialog the builder makes.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

public class AlertController {
    /** Stand-in for AlertController.AlertParams. */
    public static class AlertParams {
        public final Context context;
        /** Title. */
        public CharSequence f;
        public CharSequence message;
        /** Positive button text and listener. */
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        /** Negative button text and listener. */
        public CharSequence l;
        public DialogInterface.OnClickListener n;
        /** Cancelable. */
        public boolean r = true;
        /** Layout id of the custom view, used when no view (z) is given. */
        public int y;
        public View z;
        /** View spacing given: no spacing values are kept here, so the view is set as it is. */
        public boolean E;

        public AlertParams(Context context) { this.context = context; }

        public <D extends AlertDialog> D apply(D dialog) {
            if (f != null) dialog.setTitle(f);
            if (message != null) dialog.setMessage(message);
            View view = z != null ? z : y != 0 ? LayoutInflater.from(context).inflate(y, null) : null;
            if (view != null) dialog.setView(view);
            if (i != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, i, k);
            if (l != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, l, n);
            dialog.setCancelable(r);
            return dialog;
        }
    }
}
