/*
 * Carries the state of one rename or create-folder dialog and, when the dialog shows, installs the
 * cancel and confirm handlers on its buttons. Both handlers share one InputMethodManager so they
 * can hide the keyboard when the dialog closes.
 */
package app.download.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

public final class NameDialogShowListener implements DialogInterface.OnShowListener {
    // in create mode, item is null
    public final FileItem item;
    public final EditText nameInput;
    public final Context context;
    public final FolderBrowserDialog browser;
    public final String currentDir;
    public final AlertDialog dialog;

    public NameDialogShowListener(Context context, AlertDialog dialog, EditText nameInput, FileItem item, String currentDir,
                                  FolderBrowserDialog browser) {
        this.context = context;
        this.dialog = dialog;
        this.nameInput = nameInput;
        this.item = item;
        this.currentDir = currentDir;
        this.browser = browser;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        InputMethodManager inputMethod = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Setting the button listeners on show replaces AlertDialog's dismiss-on-click, which lets
        // the confirm handler keep the dialog open after an error.
        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancel.setOnClickListener(new CancelClickListener(this, inputMethod, dialogInterface));

        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setOnClickListener(new NameConfirmClickListener(this, inputMethod, dialogInterface));
    }
}
