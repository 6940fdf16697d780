package app.download.task2;

public class IconEntry {
    public android.support.v7.app.AlertDialog item;
    public int resId;

    /**
     * Pairs item with the drawable resource id shown for it.
     */
    public IconEntry(android.support.v7.app.AlertDialog item, int resId){
        this.item = item;
        this.resId = resId;
    }
}
