// Stands for com.bumptech.glide.RequestManager: makes request builders for one context and clears a view's request.
package c.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public class p {
    /** DECODE_TYPE_BITMAP. */
    public static final c.b.a.h.f a = (c.b.a.h.f) new c.b.a.h.f().a(Bitmap.class).e();

    public e_2 b;
    public Context c_4;
    /** Set by setRequestOptions. */
    public c.b.a.h.f options;

    public p(e_2 glide, c.b.a.e.i lifecycle, c.b.a.e.o treeNode, Context context) {
        b = glide;
        c_4 = context;
    }

    /** as(Class). */
    public n a(Class cls) {
        return new n(b, this, cls, c_4);
    }

    /** asBitmap(). */
    public n a() {
        return a(Bitmap.class).a_6(a);
    }

    /** setRequestOptions(RequestOptions). */
    public void a(c.b.a.h.f options) {
        this.options = options;
    }

    /** asDrawable(). */
    @SuppressWarnings("unchecked")
    public n<Drawable> e() {
        return a(Drawable.class);
    }

    /** clear(View): the view's running request is cancelled. */
    public void a(View view) {
        b.clear(view);
    }
}
