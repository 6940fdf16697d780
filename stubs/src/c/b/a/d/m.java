// Stands for com.bumptech.glide.load.Transformation: turns a decoded resource into the one shown.
package c.b.a.d;

public interface m<T> extends f {
    /** width and height: the request's target size in pixels (the resource's own size when none is known). */
    T transform(T resource, int width, int height);
}
