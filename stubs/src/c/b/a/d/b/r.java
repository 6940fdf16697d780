// Stands for com.bumptech.glide.load.engine.DiskCacheStrategy; there is no disk cache, a request only stores it.
package c.b.a.d.b;

public class r {
    public static final r c_4 = new r();
}
