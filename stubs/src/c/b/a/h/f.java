// Stands for com.bumptech.glide.request.RequestOptions.
package c.b.a.h;

public class f extends a_2<f> {
    /** transforms(Transformation...): several run in order, as one. */
    public a_2 a(c.b.a.d.m... transformations) {
        return transformations.length == 1 ? a(transformations[0]) : a(new c.b.a.d.g(transformations), true);
    }
}
