package app.download.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ImageRequestManager extends c.b.a.p {

    @Override
    public c.b.a.n a(Class cls) {
        // Every builder made here is an ImageRequestBuilder, which asDrawable and callers' casts
        // rely on.
        return new ImageRequestBuilder(b, this, cls, c_4);
    }

    @Override
    public ImageRequestBuilder<Bitmap> a() {
        return (ImageRequestBuilder) a(Bitmap.class).a_6(c.b.a.p.a);
    }

    @Override
    public void a(c.b.a.h.f options) {
        // Options of any other type are applied onto a new ImageRequestOptions first, so the
        // stored options always have the narrowed type.
        super.a(!(options instanceof ImageRequestOptions) ? (new ImageRequestOptions()).a(options) : options);
    }

    public ImageRequestManager(c.b.a.e_2 glide, c.b.a.e.i lifecycle,
                               c.b.a.e.o treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public ImageRequestBuilder<Drawable> asDrawable() {
        return ((ImageRequestBuilder) a(Drawable.class));
    }
}
