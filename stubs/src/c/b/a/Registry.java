// Stands for com.bumptech.glide.Registry: holds the model loaders an AppGlideModule registers.
package c.b.a;

public class Registry {
    public final c.b.a.d.c.ModelLoaderRegistry a = new c.b.a.d.c.ModelLoaderRegistry();
}
