// Stands for a Glide bitmap transformation that fits the image inside the size (CenterInside): scales down,
// never up, keeping the aspect ratio.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

public class CenterInside implements com.bumptech.glide.load.Transformation<Bitmap> {
    @Override
    public Bitmap transform(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
