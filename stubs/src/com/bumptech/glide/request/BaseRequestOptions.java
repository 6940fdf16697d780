// Stands for com.bumptech.glide.request.BaseRequestOptions: the option setters shared by RequestOptions (f) and
// RequestBuilder (c.b.a.n). Values sit in one map, copied by apply and clone; a locked object refuses changes,
// an auto-clone one changes a copy.
package com.bumptech.glide.request;

import java.util.HashMap;

public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> implements Cloneable {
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

    private BaseRequestOptions put(Object key, Object value) {
        if (v) return clone().put(key, value);
        j();
        values.put(key, value);
        return this;
    }

    /** autoClone(). */
    public BaseRequestOptions a() {
        v = true;
        return e();
    }

    /** lock(). */
    public BaseRequestOptions e() {
        t = true;
        return this;
    }

    /** Fit inside the size, never scaling up. */
    public BaseRequestOptions c() {
        return a(new com.bumptech.glide.load.resource.bitmap.CenterInside());
    }

    /** f(), g(), h(): option presets no caller uses; they change nothing. */
    public BaseRequestOptions f() {
        return j();
    }

    public BaseRequestOptions g() {
        return j();
    }

    public BaseRequestOptions h() {
        return j();
    }

    /** centerCrop(). */
    @SuppressWarnings("unchecked")
    public T c_5() {
        return (T) b(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.c_4, new com.bumptech.glide.load.resource.bitmap.CenterCrop());
    }

    /** override(size). */
    @SuppressWarnings("unchecked")
    public T b(int size) {
        return (T) b(size, size);
    }

    /** override(width, height). */
    public BaseRequestOptions b(int width, int height) {
        return put("width", width).put("height", height);
    }

    /** skipMemoryCache(boolean). */
    public BaseRequestOptions b(boolean skip) {
        return put("skipMemoryCache", skip);
    }

    /** decode(Class). */
    public BaseRequestOptions a(Class cls) {
        return put("decode", cls);
    }

    /** placeholder(int): shown while loading and kept on failure. */
    public BaseRequestOptions a(int resId) {
        return put("placeholder", resId);
    }

    public BaseRequestOptions a(boolean flag) {
        return put("useAnimationPool", flag);
    }

    /** sizeMultiplier(float). */
    public BaseRequestOptions a(float multiplier) {
        return put("sizeMultiplier", multiplier);
    }

    /** apply(BaseRequestOptions): the other object's set values win. */
    public BaseRequestOptions a(BaseRequestOptions<?> other) {
        if (v) return clone().a(other);
        j();
        values.putAll(other.values);
        return this;
    }

    /** diskCacheStrategy(DiskCacheStrategy). */
    public BaseRequestOptions a(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return put("diskCacheStrategy", strategy);
    }

    /** downsample(DownsampleStrategy). */
    public BaseRequestOptions a(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return put("downsample", strategy);
    }

    /** priority(Priority). */
    public BaseRequestOptions a(com.bumptech.glide.Priority priority) {
        return put("priority", priority);
    }

    /** set(Option, value). */
    public BaseRequestOptions a(com.bumptech.glide.load.Option option, Object value) {
        return put(option, value);
    }

    /** transform(Transformation). */
    public BaseRequestOptions a(com.bumptech.glide.load.Transformation transformation) {
        return a(transformation, true);
    }

    public BaseRequestOptions a(com.bumptech.glide.load.Transformation transformation, boolean required) {
        return put("transform", transformation);
    }

    /** signature(Key): part of the memory-cache key. */
    public BaseRequestOptions a(com.bumptech.glide.load.Key key) {
        return put("signature", key);
    }

    /** scaleOnlyTransform(DownsampleStrategy, Transformation). */
    public BaseRequestOptions b(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy, com.bumptech.glide.load.Transformation transformation) {
        return a(strategy).a(transformation, false);
    }

    /** self(). */
    public BaseRequestOptions i() {
        return this;
    }

    /** selfOrThrowIfLocked(). */
    public BaseRequestOptions j() {
        if (t) throw new IllegalStateException("You cannot modify locked options, try clone() first");
        return this;
    }

    @Override
    public BaseRequestOptions clone() {
        try {
            BaseRequestOptions copy = (BaseRequestOptions) super.clone();
            copy.values = new HashMap<>(values);
            copy.t = false;
            copy.v = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
