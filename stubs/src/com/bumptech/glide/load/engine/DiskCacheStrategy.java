// Stands for com.bumptech.glide.load.engine.DiskCacheStrategy; there is no disk cache, a request only stores it.
package com.bumptech.glide.load.engine;

public class DiskCacheStrategy {
    public static final DiskCacheStrategy DATA = new DiskCacheStrategy();
}
