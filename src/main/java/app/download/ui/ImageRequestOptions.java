package app.download.ui;

/**
 * Overrides only narrow the return types, so chained calls keep returning ImageRequestOptions.
 */
public final class ImageRequestOptions extends c.b.a.h.f implements Cloneable {

    @Override
    public c.b.a.h.a_2 c() {
        return ((ImageRequestOptions) super.c());
    }

    @Override
    public c.b.a.h.a_2 f() {
        return ((ImageRequestOptions) super.f());
    }

    @Override
    public c.b.a.h.a_2 g() {
        return ((ImageRequestOptions) super.g());
    }

    @Override
    public c.b.a.h.a_2 h() {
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
    public c.b.a.h.a_2 b(boolean z) {
        return ((ImageRequestOptions) super.b(z));
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequestOptions a(c.b.a.h.a_2<?> obj) {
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
    public c.b.a.h.a_2 a() {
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
    public c.b.a.h.a_2 e() {
        t = true;
        i();
        return this;
    }

    @Override
    public ImageRequestOptions a(c.b.a.d.b.r strategy) {
        return ((ImageRequestOptions) super.a(strategy));
    }

    @Override
    public ImageRequestOptions a(c.b.a.d.d.a.j downsampleStrategy) {
        return ((ImageRequestOptions) super.a(downsampleStrategy));
    }

    @Override
    public ImageRequestOptions a(c.b.a.k priority) {
        return ((ImageRequestOptions) super.a(priority));
    }

    @Override
    public ImageRequestOptions a(c.b.a.d.i option, Object obj) {
        return ((ImageRequestOptions) super.a(option, obj));
    }

    @Override
    public ImageRequestOptions a(c.b.a.d.m transformation) {
        return ((ImageRequestOptions) super.a(transformation));
    }

    @Override
    public ImageRequestOptions a(c.b.a.d.f key) {
        return ((ImageRequestOptions) super.a(key));
    }

    @Override
    public ImageRequestOptions a(float f) {
        return ((ImageRequestOptions) super.a(f));
    }

    @Override
    @SafeVarargs
    public final ImageRequestOptions a(c.b.a.d.m... transformations) {
        c.b.a.h.a_2 options;
        // Two or more transformations are combined into one c.b.a.d.g, one is applied directly,
        // and zero only calls j() and returns this.
        if (transformations.length > 1) {
            options = a(new c.b.a.d.g(transformations), true);
        } else if (transformations.length == 1) {
            options = a(transformations[0]);
        } else {
            j();
            options = this;
        }
        return (ImageRequestOptions) options;
    }
}
