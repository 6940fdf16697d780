// Stands for com.bumptech.glide.signature.ObjectKey: marks cached results with an object's value.
package c.b.a.i;

public final class b_2 implements c.b.a.d.f {
    private final Object object;

    public b_2(Object object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return String.valueOf(object);
    }
}
