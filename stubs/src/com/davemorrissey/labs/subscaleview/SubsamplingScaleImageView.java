// Stand-in for SubsamplingScaleImageView: an ImageView (usable from layout XML) that decodes the
// image with BitmapFactory, subsampled to at most 2048 px a side, and shows it fitted.
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one fitted bitmap on the calling thread, unlike the library view, which decodes in the
 * background and lets the user pan and zoom.
 */
public class SubsamplingScaleImageView extends ImageView {
    private static final int MAX_SIDE = 2048;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(ImageSource source) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        setImageBitmap(decode(source, options));
    }

    private Bitmap decode(ImageSource source, BitmapFactory.Options options) {
        try (InputStream in = getContext().getContentResolver().openInputStream(source.uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            Log.w("SubsamplingScaleImage", "Cannot decode " + source.uri, e);
            return null;
        }
    }
}
