// Stands for com.bumptech.glide.module.AppGlideModule: the app's module, applied when the loader is first built.
package com.bumptech.glide.module;

import android.content.Context;

public abstract class AppGlideModule {
    public abstract void registerComponents(Context context, com.bumptech.glide.Glide glide, com.bumptech.glide.Registry registry);
}
