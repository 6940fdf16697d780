/*
 * Holds the picker dialog, its FolderBrowserDialog and the copy or move action. On show it gives
 * the confirm button a TransferConfirmListener, which replaces AlertDialog's auto-dismiss so the
 * picker stays open when a confirm fails.
 */
package app.download.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

public class TransferDialogShowListener implements DialogInterface.OnShowListener
{
    public final AlertDialog dialog;
    public final FolderBrowserDialog browser;
    public final String action;

    public TransferDialogShowListener(FolderBrowserDialog browser, AlertDialog dialog, String action)
    {
        this.browser = browser;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onShow(DialogInterface dialogInterface)
    {
        Button confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        confirmButton.setOnClickListener(new TransferConfirmListener(this, dialogInterface));
    }
}
