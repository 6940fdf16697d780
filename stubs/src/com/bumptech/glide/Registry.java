// Stands for com.bumptech.glide.Registry: holds the model loaders an AppGlideModule registers.
package com.bumptech.glide;

public class Registry {
    public final com.bumptech.glide.load.model.ModelLoaderRegistry modelLoaderRegistry = new com.bumptech.glide.load.model.ModelLoaderRegistry();
}
