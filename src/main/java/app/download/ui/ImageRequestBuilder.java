package app.download.ui;

import android.content.Context;

import java.util.ArrayList;

/**
 * Overrides narrow the return types so chains stay ImageRequestBuilder; the casts assume the
 * superclass returns this same builder.
 */
public class ImageRequestBuilder<T> extends c.b.a.n implements Cloneable {

    public ImageRequestBuilder(c.b.a.e_2 glide, c.b.a.p requestManager, Class<T> cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public ImageRequestBuilder<T> a_6(c.b.a.h.a_2 obj) {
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
    public c.b.a.h.a_2 b(int i, int i2) {
        return ((ImageRequestBuilder) super.b(i, i2));
    }

    public ImageRequestBuilder<T> override(int i) {
        // Square size: override(300) is override(300, 300).
        return (ImageRequestBuilder) b(i, i);
    }

    public ImageRequestBuilder<T> centerCrop() {
        // Passes j.c_4 with a new h, then sets y on the result before casting it back.
        c.b.a.h.a_2 request = b(c.b.a.d.d.a.j.c_4, new c.b.a.d.d.a.h());
        request.y = true;
        return (ImageRequestBuilder<T>) request;
    }

    @Override
    public c.b.a.h.a_2 b(boolean z) {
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
    public ImageRequestBuilder a(c.b.a.d.b.r strategy) {
        return (ImageRequestBuilder) super.a(strategy);
    }

    @Override
    public ImageRequestBuilder a(c.b.a.d.d.a.j downsampleStrategy) {
        return (ImageRequestBuilder) super.a(downsampleStrategy);
    }

    @Override
    public c.b.a.n a(Object model) {
        // Stores the model through b and returns this builder so calls can chain.
        b(model);
        return this;
    }

    @Override
    public ImageRequestBuilder a(c.b.a.k priority) {
        return (ImageRequestBuilder) super.a(priority);
    }

    @Override
    public ImageRequestBuilder a(c.b.a.d.i option, Object obj) {
        return (ImageRequestBuilder) super.a(option, obj);
    }

    @Override
    public ImageRequestBuilder a(c.b.a.d.f key) {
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
    public ImageRequestBuilder a(c.b.a.d.m transformation) {
        return (ImageRequestBuilder) super.a(transformation);
    }

    @Override
    public c.b.a.n a(c.b.a.h.e_2 listener) {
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
    public c.b.a.h.a_2 a(c.b.a.h.a_2 obj) {
        // Routes to a_6, the same path used by apply.
        return (ImageRequestBuilder) super.a_6(obj);
    }

    public ImageRequestBuilder<T> override(int i, int i2) {
        return ((ImageRequestBuilder) super.b(i, i2));
    }

    public ImageRequestBuilder<T> diskCacheStrategy(c.b.a.d.b.r strategy) {
        return ((ImageRequestBuilder) super.a(strategy));
    }

    public ImageRequestBuilder<T> signature(c.b.a.d.f key) {
        return ((ImageRequestBuilder) super.a(key));
    }

    public ImageRequestBuilder<T> apply(c.b.a.h.a_2<?> a) {
        // Cast to the raw a_2 because a_6 takes the raw type.
        return (ImageRequestBuilder) super.a_6((c.b.a.h.a_2) a);
    }
}
