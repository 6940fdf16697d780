package app.download.task2;

public class IconEntry {
    public a.b.j.a.l item;
    public int resId;

    /**
     * Pairs item with the drawable resource id shown for it.
     */
    public IconEntry(a.b.j.a.l item, int resId){
        this.item = item;
        this.resId = resId;
    }
}
