// Stands for com.bumptech.glide.load.model.ModelLoaderFactory: makes the loader for one model class; called once,
// when the app's module registers it (Registry.a.b(modelClass, dataClass, factory)).
package com.bumptech.glide.load.model;

public interface ModelLoaderFactory<T, Y> {
    ModelLoader<T, Y> build();
}
