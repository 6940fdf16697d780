// Stands for com.bumptech.glide.request.BaseRequestOptions: the option setters shared by RequestOptions (f) and
// RequestBuilder (c.b.a.n). Values sit in one map, copied by apply and clone; a locked object refuses changes,
// an auto-clone one changes a copy.
package c.b.a.h;

import java.util.HashMap;

public abstract class a_2<T extends a_2<T>> implements Cloneable {
    /** isLocked. */
    public boolean t;
    /** isAutoCloneEnabled. */
    public boolean v;
    /** Set by ImageRequestBuilder.centerCrop; kept only. */
    public boolean y;
    private HashMap<Object, Object> values = new HashMap<>();

    /** The value an option setter stored, or null. */
    public Object option(Object key) {
        return values.get(key);
    }

    private a_2 put(Object key, Object value) {
        if (v) return clone().put(key, value);
        j();
        values.put(key, value);
        return this;
    }

    /** autoClone(). */
    public a_2 a() {
        v = true;
        return e();
    }

    /** lock(). */
    public a_2 e() {
        t = true;
        return this;
    }

    /** Fit inside the size, never scaling up. */
    public a_2 c() {
        return a(new c.b.a.d.d.a.g());
    }

    /** f(), g(), h(): option presets no caller uses; they change nothing. */
    public a_2 f() {
        return j();
    }

    public a_2 g() {
        return j();
    }

    public a_2 h() {
        return j();
    }

    /** centerCrop(). */
    @SuppressWarnings("unchecked")
    public T c_5() {
        return (T) b(c.b.a.d.d.a.j.c_4, new c.b.a.d.d.a.h());
    }

    /** override(size). */
    @SuppressWarnings("unchecked")
    public T b(int size) {
        return (T) b(size, size);
    }

    /** override(width, height). */
    public a_2 b(int width, int height) {
        return put("width", width).put("height", height);
    }

    /** skipMemoryCache(boolean). */
    public a_2 b(boolean skip) {
        return put("skipMemoryCache", skip);
    }

    /** decode(Class). */
    public a_2 a(Class cls) {
        return put("decode", cls);
    }

    /** placeholder(int): shown while loading and kept on failure. */
    public a_2 a(int resId) {
        return put("placeholder", resId);
    }

    public a_2 a(boolean flag) {
        return put("useAnimationPool", flag);
    }

    /** sizeMultiplier(float). */
    public a_2 a(float multiplier) {
        return put("sizeMultiplier", multiplier);
    }

    /** apply(BaseRequestOptions): the other object's set values win. */
    public a_2 a(a_2<?> other) {
        if (v) return clone().a(other);
        j();
        values.putAll(other.values);
        return this;
    }

    /** diskCacheStrategy(DiskCacheStrategy). */
    public a_2 a(c.b.a.d.b.r strategy) {
        return put("diskCacheStrategy", strategy);
    }

    /** downsample(DownsampleStrategy). */
    public a_2 a(c.b.a.d.d.a.j strategy) {
        return put("downsample", strategy);
    }

    /** priority(Priority). */
    public a_2 a(c.b.a.k priority) {
        return put("priority", priority);
    }

    /** set(Option, value). */
    public a_2 a(c.b.a.d.i option, Object value) {
        return put(option, value);
    }

    /** transform(Transformation). */
    public a_2 a(c.b.a.d.m transformation) {
        return a(transformation, true);
    }

    public a_2 a(c.b.a.d.m transformation, boolean required) {
        return put("transform", transformation);
    }

    /** signature(Key): part of the memory-cache key. */
    public a_2 a(c.b.a.d.f key) {
        return put("signature", key);
    }

    /** scaleOnlyTransform(DownsampleStrategy, Transformation). */
    public a_2 b(c.b.a.d.d.a.j strategy, c.b.a.d.m transformation) {
        return a(strategy).a(transformation, false);
    }

    /** self(). */
    public a_2 i() {
        return this;
    }

    /** selfOrThrowIfLocked(). */
    public a_2 j() {
        if (t) throw new IllegalStateException("You cannot modify locked options, try clone() first");
        return this;
    }

    @Override
    public a_2 clone() {
        try {
            a_2 copy = (a_2) super.clone();
            copy.values = new HashMap<>(values);
            copy.t = false;
            copy.v = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
