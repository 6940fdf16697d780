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
    public ImageRequestBuilder<T> apply(com.bumptech.glide.request.BaseRequestOptions obj) {
        return ((ImageRequestBuilder) super.apply(obj));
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
    public ImageRequestBuilder<T> override(int i, int i2) {
        return ((ImageRequestBuilder) super.override(i, i2));
    }

    public ImageRequestBuilder<T> override(int i) {
        // Square size: override(300) is override(300, 300).
        return override(i, i);
    }

    public ImageRequestBuilder<T> centerCrop() {
        // Passes j.c_4 with a new h, then sets y on the result before casting it back.
        com.bumptech.glide.request.BaseRequestOptions request = scaleOnlyTransform(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.CENTER_OUTSIDE, new com.bumptech.glide.load.resource.bitmap.CenterCrop());
        request.isScaleOnlyOrNoTransform = true;
        return (ImageRequestBuilder<T>) request;
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions skipMemoryCache(boolean z) {
        return (ImageRequestBuilder) super.skipMemoryCache(z);
    }

    @Override
    public ImageRequestBuilder decode(Class cls) {
        return (ImageRequestBuilder) super.decode(cls);
    }

    @Override
    public ImageRequestBuilder<T> placeholder(int i) {
        return (ImageRequestBuilder) super.placeholder(i);
    }

    @Override
    public ImageRequestBuilder<T> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (ImageRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public ImageRequestBuilder downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder) super.downsample(downsampleStrategy);
    }

    @Override
    public com.bumptech.glide.RequestBuilder load(Object model) {
        // Stores the model through b and returns this builder so calls can chain.
        loadGeneric(model);
        return this;
    }

    @Override
    public ImageRequestBuilder priority(com.bumptech.glide.Priority priority) {
        return (ImageRequestBuilder) super.priority(priority);
    }

    @Override
    public ImageRequestBuilder set(com.bumptech.glide.load.Option option, Object obj) {
        return (ImageRequestBuilder) super.set(option, obj);
    }

    @Override
    public ImageRequestBuilder<T> signature(com.bumptech.glide.load.Key key) {
        return (ImageRequestBuilder) super.signature(key);
    }

    @Override
    public ImageRequestBuilder sizeMultiplier(float f) {
        return (ImageRequestBuilder) super.sizeMultiplier(f);
    }

    @Override
    public ImageRequestBuilder useAnimationPool(boolean z) {
        return (ImageRequestBuilder) super.useAnimationPool(z);
    }

    @Override
    public ImageRequestBuilder transform(com.bumptech.glide.load.Transformation transformation) {
        return (ImageRequestBuilder) super.transform(transformation);
    }

    @Override
    public com.bumptech.glide.RequestBuilder addListener(com.bumptech.glide.request.RequestListener listener) {
        // A null listener is dropped, G is created on the first non-null listener, and repeated
        // listeners are added again.
        if (listener != null) {
            if (requestListeners == null) {
                requestListeners = new ArrayList<>();
            }
            requestListeners.add(listener);
        }
        return this;
    }
}
