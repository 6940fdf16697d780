// Stands for com.bumptech.glide.RequestBuilder under its real name (VideoListAdapter); c.b.a.n implements it.
package com.bumptech.glide;

import android.widget.ImageView;

public interface RequestBuilder<T> {
    RequestBuilder<T> load(Object model);

    Object into(ImageView view);
}
