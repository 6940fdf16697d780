// Stands for com.bumptech.glide.ListPreloader: the two providers the list preloader c.b.a.c.a.b_2 asks.
package c.b.a;

import java.util.List;

public final class h_2<T> {
    /** PreloadModelProvider: the items at an adapter position, and the request for one item (null: none). */
    public interface a_2<U> {
        List<U> f(int position);

        n a(U item);
    }

    /** PreloadSizeProvider: width and height, in pixels, to load an item at. */
    public interface b_2<T> {
        int[] size(T item);
    }
}
