package app.download.ui;

import android.content.Context;

import java.util.ArrayList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Overrides narrow the return types so chains stay ImageRequestBuilder; the casts assume the
 * superclass returns this same builder.
 */
public class ImageRequestBuilder<T> extends RequestBuilder implements Cloneable {

    public ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<T> cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public ImageRequestBuilder<T> apply(BaseRequestOptions obj) {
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
        BaseRequestOptions request = scaleOnlyTransform(DownsampleStrategy.CENTER_OUTSIDE, new CenterCrop());
        request.isScaleOnlyOrNoTransform = true;
        return (ImageRequestBuilder<T>) request;
    }

    @Override
    public BaseRequestOptions skipMemoryCache(boolean z) {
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
    public ImageRequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public ImageRequestBuilder downsample(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder) super.downsample(downsampleStrategy);
    }

    @Override
    public RequestBuilder load(Object model) {
        // Stores the model through b and returns this builder so calls can chain.
        loadGeneric(model);
        return this;
    }

    @Override
    public ImageRequestBuilder priority(Priority priority) {
        return (ImageRequestBuilder) super.priority(priority);
    }

    @Override
    public ImageRequestBuilder set(Option option, Object obj) {
        return (ImageRequestBuilder) super.set(option, obj);
    }

    @Override
    public ImageRequestBuilder<T> signature(Key key) {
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
    public ImageRequestBuilder transform(Transformation transformation) {
        return (ImageRequestBuilder) super.transform(transformation);
    }

    @Override
    public RequestBuilder addListener(RequestListener listener) {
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
