// Stands for com.bumptech.glide.util.FixedPreloadSizeProvider: one size for every preloaded item.
package com.bumptech.glide.util;

public class FixedPreloadSizeProvider<T> implements com.bumptech.glide.ListPreloader.PreloadSizeProvider<T> {
    private final int[] size;

    public FixedPreloadSizeProvider(int width, int height) {
        size = new int[]{width, height};
    }

    @Override
    public int[] size(T item) {
        return size;
    }
}
