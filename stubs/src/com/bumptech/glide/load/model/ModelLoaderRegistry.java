// Stands for com.bumptech.glide.load.model.ModelLoaderRegistry: the loaders of registered model classes.
package com.bumptech.glide.load.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModelLoaderRegistry {
    private final Map<Class<?>, ModelLoader<?, ?>> loaders = new LinkedHashMap<>();

    /** The data class is what the loader returns. */
    public synchronized <T, Y> void append(Class<T> modelClass, Class<Y> dataClass, ModelLoaderFactory<T, Y> factory) {
        loaders.put(modelClass, factory.build());
    }

    /** The loader of the first registered class the model is an instance of, or null. */
    @SuppressWarnings("unchecked")
    public synchronized ModelLoader<Object, ?> get(Object model) {
        for (Map.Entry<Class<?>, ModelLoader<?, ?>> entry : loaders.entrySet()) {
            if (entry.getKey().isInstance(model)) return (ModelLoader<Object, ?>) entry.getValue();
        }
        return null;
    }
}
