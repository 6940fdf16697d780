package fb.downloader.bitmatic;

import android.content.Context;
import android.graphics.Bitmap;

import c.b.a.Glide;
import c.b.a.Registry;
import c.b.a.f.AppGlideModule;

import app.download.task.FileItem;
import app.download.task.LocalThumbLoaderFactory;

public final class MyAppGlideModule extends AppGlideModule
{
    @Override
    public void a(final Context context, final Glide glide, final Registry registry) {
        registry.a.b(FileItem.class, Bitmap.class, new LocalThumbLoaderFactory(context));
    }
}
