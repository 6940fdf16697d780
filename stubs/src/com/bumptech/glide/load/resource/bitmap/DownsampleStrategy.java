// Stands for com.bumptech.glide.load.resource.bitmap.DownsampleStrategy; decoding always samples down to the
// smallest power of two that still covers the target size, a request only stores it.
package com.bumptech.glide.load.resource.bitmap;

public class DownsampleStrategy {
    public static final DownsampleStrategy CENTER_OUTSIDE = new DownsampleStrategy();
}
