/*
 * Closes a name-entry dialog from its cancel button: it hides the soft keyboard using the clicked
 * view's window token, then cancels the dialog interface given at construction.
 */
package app.download.task;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CancelClickListener implements View.OnClickListener {
    public final DialogInterface dialog;
    public final InputMethodManager inputMethod;

    public CancelClickListener(NameDialogShowListener nameState, InputMethodManager inputMethod,
                               DialogInterface dialog) {
        this.inputMethod = inputMethod;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        inputMethod.hideSoftInputFromWindow(view.getWindowToken()
                , InputMethodManager.HIDE_NOT_ALWAYS);
        // cancel() rather than dismiss() also fires any cancel listener set on the dialog.
        dialog.cancel();
    }
}
