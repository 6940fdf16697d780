package app.download.ui;

/**
 * Overrides only narrow the return types, so chained calls keep returning ImageRequestOptions.
 */
public final class ImageRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    @Override
    public com.bumptech.glide.request.BaseRequestOptions c() {
        return ((ImageRequestOptions) super.c());
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions f() {
        return ((ImageRequestOptions) super.f());
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions g() {
        return ((ImageRequestOptions) super.g());
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions h() {
        return ((ImageRequestOptions) super.h());
    }

    @Override
    public ImageRequestOptions a(Class cls) {
        return ((ImageRequestOptions) super.a(cls));
    }

    @Override
    public ImageRequestOptions a(int i) {
        return ((ImageRequestOptions) super.a(i));
    }

    @Override
    public ImageRequestOptions a(boolean z) {
        return (ImageRequestOptions) super.a(z);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions b(boolean z) {
        return ((ImageRequestOptions) super.b(z));
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequestOptions a(com.bumptech.glide.request.BaseRequestOptions<?> obj) {
        return ((ImageRequestOptions) super.a(obj));
    }

    @Override
    public ImageRequestOptions b(int i, int i2) {
        return ((ImageRequestOptions) super.b(i, i2));
    }

    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions a() {
        // Locking an object that was already locked but not auto-locked throws; clone it first.
        if (t && !v) {
            throw new IllegalStateException("You cannot auto lock an already locked options object, try clone() first");
        } else {
            // v is set before e() so a later a() on this object does not throw.
            v = true;
            return (ImageRequestOptions) e();
        }
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions e() {
        t = true;
        i();
        return this;
    }

    @Override
    public ImageRequestOptions a(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return ((ImageRequestOptions) super.a(strategy));
    }

    @Override
    public ImageRequestOptions a(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return ((ImageRequestOptions) super.a(downsampleStrategy));
    }

    @Override
    public ImageRequestOptions a(com.bumptech.glide.Priority priority) {
        return ((ImageRequestOptions) super.a(priority));
    }

    @Override
    public ImageRequestOptions a(com.bumptech.glide.load.Option option, Object obj) {
        return ((ImageRequestOptions) super.a(option, obj));
    }

    @Override
    public ImageRequestOptions a(com.bumptech.glide.load.Transformation transformation) {
        return ((ImageRequestOptions) super.a(transformation));
    }

    @Override
    public ImageRequestOptions a(com.bumptech.glide.load.Key key) {
        return ((ImageRequestOptions) super.a(key));
    }

    @Override
    public ImageRequestOptions a(float f) {
        return ((ImageRequestOptions) super.a(f));
    }

    @Override
    @SafeVarargs
    public final ImageRequestOptions a(com.bumptech.glide.load.Transformation... transformations) {
        com.bumptech.glide.request.BaseRequestOptions options;
        // Two or more transformations are combined into one c.b.a.d.g, one is applied directly,
        // and zero only calls j() and returns this.
        if (transformations.length > 1) {
            options = a(new com.bumptech.glide.load.MultiTransformation(transformations), true);
        } else if (transformations.length == 1) {
            options = a(transformations[0]);
        } else {
            j();
            options = this;
        }
        return (ImageRequestOptions) options;
    }
}
