// Stand-in for android.support.v7.app.AlertDialog under its obfuscated name (see a.b.j.a.AlertDialog);
// a_2 is its Builder.
package a.b.j.a;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

public class l extends AlertDialog {
    public l(Context context) { super(context); }

    /** getButton */
    public Button a(int whichButton) { return getButton(whichButton); }

    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) { super(context); }

        /** setView */
        @Override
        public a_2 a(View view) { super.a(view); return this; }
        /** setMessage */
        public a_2 a(CharSequence message) { a_5.message = message; return this; }
        /** setNegativeButton */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) { a_5.l = text; a_5.n = listener; return this; }
        /** setPositiveButton */
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) { a_5.i = text; a_5.k = listener; return this; }

        /** create */
        @Override
        public android.support.v7.app.AlertDialog a() { return (android.support.v7.app.AlertDialog) super.a(); }
    }
}
