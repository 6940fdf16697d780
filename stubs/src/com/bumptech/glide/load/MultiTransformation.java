// Stands for com.bumptech.glide.load.MultiTransformation: several transformations run in order.
package com.bumptech.glide.load;

/**
 * An empty list is accepted and returns the input unchanged; Glide's constructor throws.
 */
public class MultiTransformation<T> implements Transformation<T> {
    private final Transformation<T>[] transformations;

    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        this.transformations = transformations;
    }

    @Override
    public T transform(T resource, int width, int height) {
        for (Transformation<T> transformation : transformations) resource = transformation.transform(resource, width, height);
        return resource;
    }
}
