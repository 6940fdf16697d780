/*
 * Once the dialog is showing, replaces the Abort button's click handling with an
 * AbortClickListener built from this listener, which gives it the dialog and the transfer state.
 */
package app.download.task;

import android.content.DialogInterface;
import android.widget.Button;

public class DialogShowListener implements DialogInterface.OnShowListener {
    public final CommandDialog dialog;
    public final TransferState state;

    public DialogShowListener(CommandDialog dialog, TransferState state) {
        this.dialog = dialog;
        this.state = state;
    }
    @Override
    public void onShow(DialogInterface dialogInterface) {
        Button button = dialog.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setOnClickListener(new AbortClickListener(this));
    }
}
