package app.download.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

/**
 * Holds the state of a rename or create-folder dialog and wires its buttons once it is shown.
 */
public final class NameDialogShowListener implements DialogInterface.OnShowListener {
    // in create mode, folder is null
    public final FileItem folder;
    public final EditText nameInput;
    public final Context context;
    public final FolderBrowserDialog browser;
    /**
     * The folder a new folder is created in.
     */
    public final String currentDir;
    public final AlertDialog dialog;

    public NameDialogShowListener(Context c, AlertDialog dia, EditText et, FileItem fi, String dir,
                                  FolderBrowserDialog ble) {
        this.context = c;
        this.dialog = dia;
        this.nameInput = et;
        this.folder = fi;
        this.currentDir = dir;
        this.browser = ble;
    }

    @Override
    public void onShow(DialogInterface d) {
        // Both buttons get custom listeners after show. A failed name check then leaves the dialog
        // open, and each button can hide the forced keyboard.
        InputMethodManager i = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancel.setOnClickListener(new CancelClickListener(this, i, d));

        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setOnClickListener(new NameConfirmClickListener(this, i, d));
    }
}
