// Stands for com.bumptech.glide.signature.ObjectKey: marks cached results with an object's value.
package com.bumptech.glide.signature;

public final class ObjectKey implements com.bumptech.glide.load.Key {
    private final Object object;

    public ObjectKey(Object object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return String.valueOf(object);
    }
}
