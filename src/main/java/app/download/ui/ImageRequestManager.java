/*
 * Glide request manager that hands out ImageRequestBuilder instances and keeps its stored options
 * as ImageRequestOptions, so the casts in those classes and in DownloadFragment hold.
 */
package app.download.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestManager extends RequestManager {

    @Override
    public RequestBuilder as(Class cls) {
        // asDrawable and asBitmap both go through here, so the builders they return are
        // ImageRequestBuilder.
        return new ImageRequestBuilder(glide, this, cls, context);
    }

    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder) as(Bitmap.class).apply(RequestManager.DECODE_TYPE_BITMAP);
    }

    @Override
    public void setRequestOptions(RequestOptions options) {
        // Options of another class are copied into a new ImageRequestOptions via apply; an
        // ImageRequestOptions is passed on as it is.
        super.setRequestOptions(!(options instanceof ImageRequestOptions) ? (new ImageRequestOptions()).apply(options) : options);
    }

    public ImageRequestManager(Glide glide, Lifecycle lifecycle,
                               RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public ImageRequestBuilder<Drawable> asDrawable() {
        return ((ImageRequestBuilder) as(Drawable.class));
    }
}
