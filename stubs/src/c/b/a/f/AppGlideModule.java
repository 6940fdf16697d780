// Stands for com.bumptech.glide.module.AppGlideModule: the app's module, applied when the loader is first built.
package c.b.a.f;

import android.content.Context;

public abstract class AppGlideModule {
    /** registerComponents(Context, Glide, Registry). */
    public abstract void a(Context context, c.b.a.Glide glide, c.b.a.Registry registry);
}
