// Stands for com.bumptech.glide.request.BaseRequestOptions: the option setters shared by RequestOptions (f) and
// RequestBuilder (c.b.a.n). Values sit in one map, copied by apply and clone; a locked object refuses changes,
// an auto-clone one changes a copy.
package com.bumptech.glide.request;

import java.util.HashMap;

/**
 * Values sit in one string-keyed map that only the request job reads, and most setters just store
 * their value, without Glide's argument checks.
 */
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> implements Cloneable {
    /** isLocked. */
    public boolean isLocked;
    /** isAutoCloneEnabled. */
    public boolean isAutoCloneEnabled;
    /** Set by ImageRequestBuilder.centerCrop; kept only. */
    public boolean isScaleOnlyOrNoTransform;
    private HashMap<Object, Object> values = new HashMap<>();

    /** The value an option setter stored, or null. */
    public Object option(Object key) {
        return values.get(key);
    }

    private BaseRequestOptions put(Object key, Object value) {
        if (isAutoCloneEnabled) return clone().put(key, value);
        selfOrThrowIfLocked();
        values.put(key, value);
        return this;
    }

    /**
     * No check here for an object already locked without auto-clone; Glide throws in that case.
     */
    public BaseRequestOptions autoClone() {
        isAutoCloneEnabled = true;
        return lock();
    }

    public BaseRequestOptions lock() {
        isLocked = true;
        return this;
    }

    /** Fit inside the size, never scaling up. */
    public BaseRequestOptions centerInside() {
        return transform(new com.bumptech.glide.load.resource.bitmap.CenterInside());
    }

    /** f(), g(), h(): option presets no caller uses; they change nothing. */
    public BaseRequestOptions f() {
        return selfOrThrowIfLocked();
    }

    public BaseRequestOptions g() {
        return selfOrThrowIfLocked();
    }

    public BaseRequestOptions h() {
        return selfOrThrowIfLocked();
    }

    @SuppressWarnings("unchecked")
    public T centerCrop() {
        return (T) scaleOnlyTransform(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.CENTER_OUTSIDE, new com.bumptech.glide.load.resource.bitmap.CenterCrop());
    }

    @SuppressWarnings("unchecked")
    public T override(int size) {
        return (T) override(size, size);
    }

    public BaseRequestOptions override(int width, int height) {
        return put("width", width).put("height", height);
    }

    /**
     * Stored only: the job always uses the memory cache, while Glide bypasses it when true.
     */
    public BaseRequestOptions skipMemoryCache(boolean skip) {
        return put("skipMemoryCache", skip);
    }

    public BaseRequestOptions decode(Class cls) {
        return put("decode", cls);
    }

    /** Shown while loading and kept on failure. */
    public BaseRequestOptions placeholder(int resId) {
        return put("placeholder", resId);
    }

    public BaseRequestOptions useAnimationPool(boolean flag) {
        return put("useAnimationPool", flag);
    }

    /**
     * Stored only and not range-checked; Glide rejects values outside 0 to 1 and scales the load
     * size by it.
     */
    public BaseRequestOptions sizeMultiplier(float multiplier) {
        return put("sizeMultiplier", multiplier);
    }

    /** The other object's set values win. */
    public BaseRequestOptions apply(BaseRequestOptions<?> other) {
        if (isAutoCloneEnabled) return clone().apply(other);
        selfOrThrowIfLocked();
        values.putAll(other.values);
        return this;
    }

    public BaseRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return put("diskCacheStrategy", strategy);
    }

    public BaseRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return put("downsample", strategy);
    }

    public BaseRequestOptions priority(com.bumptech.glide.Priority priority) {
        return put("priority", priority);
    }

    public BaseRequestOptions set(com.bumptech.glide.load.Option option, Object value) {
        return put(option, value);
    }

    public BaseRequestOptions transform(com.bumptech.glide.load.Transformation transformation) {
        return transform(transformation, true);
    }

    /**
     * The required flag is ignored; Glide uses it to fail a load whose resource class has no
     * matching transformation.
     */
    public BaseRequestOptions transform(com.bumptech.glide.load.Transformation transformation, boolean required) {
        return put("transform", transformation);
    }

    /** Part of the memory-cache key. */
    public BaseRequestOptions signature(com.bumptech.glide.load.Key key) {
        return put("signature", key);
    }

    public BaseRequestOptions scaleOnlyTransform(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy, com.bumptech.glide.load.Transformation transformation) {
        return downsample(strategy).transform(transformation, false);
    }

    public BaseRequestOptions self() {
        return this;
    }

    public BaseRequestOptions selfOrThrowIfLocked() {
        if (isLocked) throw new IllegalStateException("You cannot modify locked options, try clone() first");
        return this;
    }

    @Override
    public BaseRequestOptions clone() {
        try {
            BaseRequestOptions copy = (BaseRequestOptions) super.clone();
            copy.values = new HashMap<>(values);
            copy.isLocked = false;
            copy.isAutoCloneEnabled = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
