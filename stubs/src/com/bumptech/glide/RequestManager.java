// Stands for com.bumptech.glide.RequestManager: makes request builders for one context and clears a view's request.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Options given to setRequestOptions are only stored; builders from as() never receive them,
 * unlike Glide, which applies them as defaults.
 */
public class RequestManager {
    /** DECODE_TYPE_BITMAP. */
    public static final com.bumptech.glide.request.RequestOptions DECODE_TYPE_BITMAP = (com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().decode(Bitmap.class).lock();

    public Glide glide;
    public Context context;
    /** Set by setRequestOptions. */
    public com.bumptech.glide.request.RequestOptions options;

    public RequestManager(Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
        this.glide = glide;
        this.context = context;
    }

    public RequestBuilder as(Class cls) {
        return new RequestBuilder(glide, this, cls, context);
    }

    public RequestBuilder asBitmap() {
        return as(Bitmap.class).apply(DECODE_TYPE_BITMAP);
    }

    public void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
        this.options = options;
    }

    @SuppressWarnings("unchecked")
    public RequestBuilder<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    /** The view's running request is cancelled. */
    public void clear(View view) {
        glide.clear(view);
    }
}
