package app.download.task2;

import android.support.v7.app.AlertDialog;

public class IconEntry {
    public AlertDialog item;
    public int resId;

    /**
     * Pairs item with the drawable resource id shown for it.
     */
    public IconEntry(AlertDialog item, int resId){
        this.item = item;
        this.resId = resId;
    }
}
