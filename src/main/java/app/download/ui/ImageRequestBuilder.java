/*
 * Glide request builder whose overrides call the superclass and cast the result back, so chained
 * calls keep the ImageRequestBuilder type. ImageRequestManager creates it in as().
 * DownloadFragment chains asDrawable, clone, centerCrop and override on it before into. On top of
 * the casts it adds a square override, a centerCrop shortcut, a load that returns this, and a
 * listener list.
 */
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
 * T is the resource class given to the constructor, such as Drawable or Bitmap; the superclass is
 * used raw, so every cast here is unchecked.
 */
public class ImageRequestBuilder<T> extends RequestBuilder implements Cloneable {

    public ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<T> cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public ImageRequestBuilder<T> apply(BaseRequestOptions options) {
        return ((ImageRequestBuilder) super.apply(options));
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
    public ImageRequestBuilder<T> override(int width, int height) {
        return ((ImageRequestBuilder) super.override(width, height));
    }

    /**
     * Square target size: override(300) does the same as override(300, 300).
     */
    public ImageRequestBuilder<T> override(int size) {
        return override(size, size);
    }

    /**
     * DownloadFragment pairs this with override(size), so the thumbnail is scaled to cover the
     * square and cropped at its centre.
     */
    public ImageRequestBuilder<T> centerCrop() {
        // Passes DownsampleStrategy.CENTER_OUTSIDE with a new CenterCrop, then sets
        // isScaleOnlyOrNoTransform on the result before casting it back.
        BaseRequestOptions request = scaleOnlyTransform(DownsampleStrategy.CENTER_OUTSIDE, new CenterCrop());
        request.isScaleOnlyOrNoTransform = true;
        return (ImageRequestBuilder<T>) request;
    }

    @Override
    public BaseRequestOptions skipMemoryCache(boolean skip) {
        return (ImageRequestBuilder) super.skipMemoryCache(skip);
    }

    @Override
    public ImageRequestBuilder decode(Class cls) {
        return (ImageRequestBuilder) super.decode(cls);
    }

    @Override
    public ImageRequestBuilder<T> placeholder(int resId) {
        return (ImageRequestBuilder) super.placeholder(resId);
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
        // Stores the model through loadGeneric and returns this builder so calls can chain.
        loadGeneric(model);
        return this;
    }

    @Override
    public ImageRequestBuilder priority(Priority priority) {
        return (ImageRequestBuilder) super.priority(priority);
    }

    @Override
    public ImageRequestBuilder set(Option option, Object value) {
        return (ImageRequestBuilder) super.set(option, value);
    }

    @Override
    public ImageRequestBuilder<T> signature(Key key) {
        return (ImageRequestBuilder) super.signature(key);
    }

    @Override
    public ImageRequestBuilder sizeMultiplier(float multiplier) {
        return (ImageRequestBuilder) super.sizeMultiplier(multiplier);
    }

    @Override
    public ImageRequestBuilder useAnimationPool(boolean flag) {
        return (ImageRequestBuilder) super.useAnimationPool(flag);
    }

    @Override
    public ImageRequestBuilder transform(Transformation transformation) {
        return (ImageRequestBuilder) super.transform(transformation);
    }

    @Override
    public RequestBuilder addListener(RequestListener listener) {
        // A null listener is dropped, requestListeners is created on the first non-null listener,
        // and repeated listeners are added again.
        if (listener != null) {
            if (requestListeners == null) {
                requestListeners = new ArrayList<>();
            }
            requestListeners.add(listener);
        }
        return this;
    }
}
