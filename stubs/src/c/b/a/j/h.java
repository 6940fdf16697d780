// Stands for com.bumptech.glide.util.FixedPreloadSizeProvider: one size for every preloaded item.
package c.b.a.j;

public class h<T> implements c.b.a.h_2.b_2<T> {
    private final int[] size;

    public h(int width, int height) {
        size = new int[]{width, height};
    }

    @Override
    public int[] size(T item) {
        return size;
    }
}
