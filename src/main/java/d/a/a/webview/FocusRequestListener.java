/*
 * Dialog button handler that closes the dialog and then returns focus to the given EditText; a
 * null field only dismisses.
 */
package d.a.a.webview;

import android.content.DialogInterface;
import android.widget.EditText;

public final class FocusRequestListener implements DialogInterface.OnClickListener {
    public final EditText editText;

    public FocusRequestListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.editText != null) {
            this.editText.requestFocus();
        }
    }
}
