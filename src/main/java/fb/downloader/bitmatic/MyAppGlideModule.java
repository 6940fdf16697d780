/*
 * Registers a loader with Glide so that FileItem models can be loaded as Bitmaps through
 * LocalThumbLoaderFactory, which is built with the application context.
 */
package fb.downloader.bitmatic;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

import app.download.task.FileItem;
import app.download.task.LocalThumbLoaderFactory;

public final class MyAppGlideModule extends AppGlideModule
{
    @Override
    public void registerComponents(final Context context, final Glide glide, final Registry registry) {
        // append places this loader after the ones already registered for the same model and
        // result types.
        registry.modelLoaderRegistry.append(FileItem.class, Bitmap.class, new LocalThumbLoaderFactory(context));
    }
}
