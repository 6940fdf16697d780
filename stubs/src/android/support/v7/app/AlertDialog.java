// Stand-in for android.support.v7.app.AlertDialog, over the framework AlertDialog. The Builder keeps
// the AlertParams (P) that the code fills directly and applies them in create().
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {
    public AlertDialog(Context context) { super(context); }

    public static class Builder {
        public final AlertController.AlertParams P;

        public Builder(Context context) { P = new AlertController.AlertParams(context); }

        public Builder setView(View view) { P.mView = view; return this; }
        public Builder setMessage(CharSequence message) { P.message = message; return this; }
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) { P.mNegativeButtonText = text; P.mNegativeButtonListener = listener; return this; }
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) { P.mPositiveButtonText = text; P.mPositiveButtonListener = listener; return this; }

        public AlertDialog create() { return P.apply(new AlertDialog(P.context)); }
    }
}
