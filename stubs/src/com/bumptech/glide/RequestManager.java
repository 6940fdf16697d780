// Stands for com.bumptech.glide.RequestManager: makes request builders for one context and clears a view's request.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public class RequestManager {
    /** DECODE_TYPE_BITMAP. */
    public static final com.bumptech.glide.request.RequestOptions a = (com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().a(Bitmap.class).e();

    public Glide b;
    public Context c_4;
    /** Set by setRequestOptions. */
    public com.bumptech.glide.request.RequestOptions options;

    public RequestManager(Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
        b = glide;
        c_4 = context;
    }

    /** as(Class). */
    public RequestBuilder a(Class cls) {
        return new RequestBuilder(b, this, cls, c_4);
    }

    /** asBitmap(). */
    public RequestBuilder a() {
        return a(Bitmap.class).a_6(a);
    }

    /** setRequestOptions(RequestOptions). */
    public void a(com.bumptech.glide.request.RequestOptions options) {
        this.options = options;
    }

    /** asDrawable(). */
    @SuppressWarnings("unchecked")
    public RequestBuilder<Drawable> e() {
        return a(Drawable.class);
    }

    /** clear(View): the view's running request is cancelled. */
    public void a(View view) {
        b.clear(view);
    }
}
