package app.download.ui;

import android.content.Context;

import java.util.ArrayList;

/**
 * Overrides narrow the return types so chains stay ImageRequestBuilder; the casts assume the
 * superclass returns this same builder.
 */
public class ImageRequestBuilder<T> extends com.bumptech.glide.RequestBuilder implements Cloneable {

    public ImageRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class<T> cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public ImageRequestBuilder<T> a_6(com.bumptech.glide.request.BaseRequestOptions obj) {
        return ((ImageRequestBuilder) super.a_6(obj));
    }

    @Override
    public ImageRequestBuilder<T> f() {
        return ((ImageRequestBuilder) super.f());
    }

    @Override
    public ImageRequestBuilder<T> g() {
        return ((ImageRequestBuilder) super.g());
    }

    @Override
    public ImageRequestBuilder<T> h() {
        return ((ImageRequestBuilder) super.h());
    }

    @Override
    public ImageRequestBuilder<T> clone() {
        return ((ImageRequestBuilder) super.clone());
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions b(int i, int i2) {
        return ((ImageRequestBuilder) super.b(i, i2));
    }

    public ImageRequestBuilder<T> override(int i) {
        // Square size: override(300) is override(300, 300).
        return (ImageRequestBuilder) b(i, i);
    }

    public ImageRequestBuilder<T> centerCrop() {
        // Passes j.c_4 with a new h, then sets y on the result before casting it back.
        com.bumptech.glide.request.BaseRequestOptions request = b(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.c_4, new com.bumptech.glide.load.resource.bitmap.CenterCrop());
        request.y = true;
        return (ImageRequestBuilder<T>) request;
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions b(boolean z) {
        return (ImageRequestBuilder) super.b(z);
    }

    @Override
    public ImageRequestBuilder a(Class cls) {
        return (ImageRequestBuilder) super.a(cls);
    }

    @Override
    public ImageRequestBuilder<T> a(int i) {
        return (ImageRequestBuilder) super.a(i);
    }

    @Override
    public ImageRequestBuilder a(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (ImageRequestBuilder) super.a(strategy);
    }

    @Override
    public ImageRequestBuilder a(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder) super.a(downsampleStrategy);
    }

    @Override
    public com.bumptech.glide.RequestBuilder a(Object model) {
        // Stores the model through b and returns this builder so calls can chain.
        b(model);
        return this;
    }

    @Override
    public ImageRequestBuilder a(com.bumptech.glide.Priority priority) {
        return (ImageRequestBuilder) super.a(priority);
    }

    @Override
    public ImageRequestBuilder a(com.bumptech.glide.load.Option option, Object obj) {
        return (ImageRequestBuilder) super.a(option, obj);
    }

    @Override
    public ImageRequestBuilder a(com.bumptech.glide.load.Key key) {
        return (ImageRequestBuilder) super.a(key);
    }

    @Override
    public ImageRequestBuilder a(float f) {
        return (ImageRequestBuilder) super.a(f);
    }

    @Override
    public ImageRequestBuilder a(boolean z) {
        return (ImageRequestBuilder) super.a(z);
    }

    @Override
    public ImageRequestBuilder a(com.bumptech.glide.load.Transformation transformation) {
        return (ImageRequestBuilder) super.a(transformation);
    }

    @Override
    public com.bumptech.glide.RequestBuilder a(com.bumptech.glide.request.RequestListener listener) {
        // A null listener is dropped, G is created on the first non-null listener, and repeated
        // listeners are added again.
        if (listener != null) {
            if (G == null) {
                G = new ArrayList<>();
            }
            G.add(listener);
        }
        return this;
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions a(com.bumptech.glide.request.BaseRequestOptions obj) {
        // Routes to a_6, the same path used by apply.
        return (ImageRequestBuilder) super.a_6(obj);
    }

    public ImageRequestBuilder<T> override(int i, int i2) {
        return ((ImageRequestBuilder) super.b(i, i2));
    }

    public ImageRequestBuilder<T> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return ((ImageRequestBuilder) super.a(strategy));
    }

    public ImageRequestBuilder<T> signature(com.bumptech.glide.load.Key key) {
        return ((ImageRequestBuilder) super.a(key));
    }

    public ImageRequestBuilder<T> apply(com.bumptech.glide.request.BaseRequestOptions<?> a) {
        // Cast to the raw a_2 because a_6 takes the raw type.
        return (ImageRequestBuilder) super.a_6((com.bumptech.glide.request.BaseRequestOptions) a);
    }
}
