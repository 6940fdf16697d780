// Stands for com.bumptech.glide.load.Transformation: turns a decoded resource into the one shown.
package com.bumptech.glide.load;

public interface Transformation<T> extends Key {
    /** width and height: the request's target size in pixels (the resource's own size when none is known). */
    T transform(T resource, int width, int height);
}
