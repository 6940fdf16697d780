/*
 * Wires the thread-count dialog's positive button when the dialog is shown. It holds the SeekBar,
 * context and settings adapter that ThreadCountConfirmListener reads through its parent reference.
 */
package app.download.task2;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.SeekBar;

import app.download.ui.LibraryAdapter;

import android.support.v7.app.AlertDialog;

public final class ThreadCountDialogListener implements DialogInterface.OnShowListener {
    public final Context context;

    public final AlertDialog alertDialog;
    public final LibraryAdapter settingsAdapter;
    public final SeekBar threadSeekBar;

    public ThreadCountDialogListener(AlertDialog dialog, SeekBar seekBar, Context context, LibraryAdapter settingsAdapter) {
        this.alertDialog = dialog;
        this.threadSeekBar = seekBar;
        this.context = context;
        this.settingsAdapter = settingsAdapter;
    }

    /**
     * The button is fetched here because an AlertDialog's buttons exist only after show. A plain
     * View click listener also stops the automatic dismiss, so invalid input can keep the dialog
     * open.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        // The positive button gets the confirm handler, replacing any click listener it
        // had.
        this.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ThreadCountConfirmListener(this, dialog));
    }
}
