// Stands for com.bumptech.glide.load.MultiTransformation: several transformations run in order.
package c.b.a.d;

public class g<T> implements m<T> {
    private final m<T>[] transformations;

    @SafeVarargs
    public g(m<T>... transformations) {
        this.transformations = transformations;
    }

    @Override
    public T transform(T resource, int width, int height) {
        for (m<T> transformation : transformations) resource = transformation.transform(resource, width, height);
        return resource;
    }
}
