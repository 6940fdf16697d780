package app.download.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ImageRequestManager extends com.bumptech.glide.RequestManager {

    @Override
    public com.bumptech.glide.RequestBuilder as(Class cls) {
        // Every builder made here is an ImageRequestBuilder, which asDrawable and callers' casts
        // rely on.
        return new ImageRequestBuilder(glide, this, cls, context);
    }

    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder) as(Bitmap.class).apply(com.bumptech.glide.RequestManager.DECODE_TYPE_BITMAP);
    }

    @Override
    public void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
        // Options of any other type are applied onto a new ImageRequestOptions first, so the
        // stored options always have the narrowed type.
        super.setRequestOptions(!(options instanceof ImageRequestOptions) ? (new ImageRequestOptions()).apply(options) : options);
    }

    public ImageRequestManager(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle,
                               com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public ImageRequestBuilder<Drawable> asDrawable() {
        return ((ImageRequestBuilder) as(Drawable.class));
    }
}
