// Stands for com.bumptech.glide.load.resource.bitmap.CenterCrop: scales to cover the size, cuts the overflow evenly.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Output is always ARGB_8888 here; Glide takes it from its bitmap pool in the source's config.
 */
public class CenterCrop implements com.bumptech.glide.load.Transformation<Bitmap> {
    @Override
    public Bitmap transform(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) return bitmap;
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
