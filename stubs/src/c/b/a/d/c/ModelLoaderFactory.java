// Stands for com.bumptech.glide.load.model.ModelLoaderFactory: makes the loader for one model class; called once,
// when the app's module registers it (Registry.a.b(modelClass, dataClass, factory)).
package c.b.a.d.c;

public interface ModelLoaderFactory<T, Y> {
    ModelLoader<T, Y> build();
}
