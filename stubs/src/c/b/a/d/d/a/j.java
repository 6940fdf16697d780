// Stands for com.bumptech.glide.load.resource.bitmap.DownsampleStrategy; decoding always samples down to the
// smallest power of two that still covers the target size, a request only stores it.
package c.b.a.d.d.a;

public class j {
    public static final j c_4 = new j();
}
