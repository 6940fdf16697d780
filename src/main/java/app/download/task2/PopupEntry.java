package app.download.task2;

import android.support.v7.app.AlertDialog;

public class PopupEntry {
    public AlertDialog dialog;
    public int position;

    /**
     * Pairs the row popup dialog with the list position it was opened for.
     */
    public PopupEntry(AlertDialog dialog, int position){
        this.dialog = dialog;
        this.position = position;
    }
}
