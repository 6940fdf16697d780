// Stand-in for android.support.v7.app.AlertDialog, over the framework AlertDialog. One dialog stands
// under three names in the code: this real-named class in the obfuscated package, its subclass
// a.b.j.a.l (obfuscated name) and theirs, android.support.v7.app.AlertDialog, which every builder
// makes. The Builder keeps the AlertParams (a_5) that the code fills directly and applies them in a().
package a.b.j.a;

import android.content.Context;
import android.support.v7.app.AlertController;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {
    public AlertDialog(Context context) { super(context); }

    public static class Builder {
        public final AlertController.a_2 a_5;

        public Builder(Context context) { a_5 = new AlertController.a_2(context); }

        /** setView */
        public Builder a(View view) { a_5.z = view; return this; }

        /** create */
        public AlertDialog a() { return a_5.apply(new android.support.v7.app.AlertDialog(a_5.context)); }
    }
}
