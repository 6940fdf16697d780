/*
 * Glide request options whose overrides call the superclass and cast the result back, so chained
 * option calls keep the ImageRequestOptions type. ImageRequestManager wraps any incoming options
 * in this class. Besides the casts, autoClone and lock are written out here, and transforms picks
 * a single or a combined transformation by count.
 */
package app.download.ui;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public BaseRequestOptions centerInside() {
        return ((ImageRequestOptions) super.centerInside());
    }

    @Override
    public BaseRequestOptions f() {
        return ((ImageRequestOptions) super.f());
    }

    @Override
    public BaseRequestOptions g() {
        return ((ImageRequestOptions) super.g());
    }

    @Override
    public BaseRequestOptions h() {
        return ((ImageRequestOptions) super.h());
    }

    @Override
    public ImageRequestOptions decode(Class cls) {
        return ((ImageRequestOptions) super.decode(cls));
    }

    @Override
    public ImageRequestOptions placeholder(int resId) {
        return ((ImageRequestOptions) super.placeholder(resId));
    }

    @Override
    public ImageRequestOptions useAnimationPool(boolean flag) {
        return (ImageRequestOptions) super.useAnimationPool(flag);
    }

    @Override
    public BaseRequestOptions skipMemoryCache(boolean skip) {
        return ((ImageRequestOptions) super.skipMemoryCache(skip));
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequestOptions apply(BaseRequestOptions<?> other) {
        // This merges another options object into this one. The cast assumes the superclass
        // returns this object.
        return ((ImageRequestOptions) super.apply(other));
    }

    @Override
    public ImageRequestOptions override(int width, int height) {
        return ((ImageRequestOptions) super.override(width, height));
    }

    @Override
    public ImageRequestOptions clone() {
        // The copy keeps the runtime class ImageRequestOptions, since Object.clone preserves it,
        // so this cast holds.
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public BaseRequestOptions autoClone() {
        if (isLocked && !isAutoCloneEnabled) {
            throw new IllegalStateException("You cannot auto lock an already locked options object, try clone() first");
        } else {
            // isAutoCloneEnabled is set before lock() so a later change on this object does not
            // throw.
            isAutoCloneEnabled = true;
            return (ImageRequestOptions) lock();
        }
    }

    @Override
    public BaseRequestOptions lock() {
        // lock does not check isAutoCloneEnabled, so a second call is allowed and leaves the
        // object locked. The value that self() returns is dropped.
        isLocked = true;
        self();
        return this;
    }

    @Override
    public ImageRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return ((ImageRequestOptions) super.diskCacheStrategy(strategy));
    }

    @Override
    public ImageRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return ((ImageRequestOptions) super.downsample(downsampleStrategy));
    }

    @Override
    public ImageRequestOptions priority(Priority priority) {
        return ((ImageRequestOptions) super.priority(priority));
    }

    @Override
    public ImageRequestOptions set(Option option, Object value) {
        return ((ImageRequestOptions) super.set(option, value));
    }

    @Override
    public ImageRequestOptions transform(Transformation transformation) {
        return ((ImageRequestOptions) super.transform(transformation));
    }

    @Override
    public ImageRequestOptions signature(Key key) {
        return ((ImageRequestOptions) super.signature(key));
    }

    @Override
    public ImageRequestOptions sizeMultiplier(float multiplier) {
        return ((ImageRequestOptions) super.sizeMultiplier(multiplier));
    }

    @Override
    @SafeVarargs
    public final ImageRequestOptions transforms(Transformation... transformations) {
        BaseRequestOptions options;
        // Two or more transformations are combined into one MultiTransformation, one is applied
        // directly, and zero only calls selfOrThrowIfLocked() and returns this.
        if (transformations.length > 1) {
            options = transform(new MultiTransformation(transformations), true);
        } else if (transformations.length == 1) {
            options = transform(transformations[0]);
        } else {
            selfOrThrowIfLocked();
            // With no transformations, the options already on this object are kept unchanged apart
            // from the lock check.
            options = this;
        }
        return (ImageRequestOptions) options;
    }
}
