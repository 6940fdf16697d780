/*
 * Glide request listener for one thumbnail load in the folder list. It keeps the adapter, the view
 * holder and the item, so the ready callback has everything bindThumbnail needs.
 */
package app.download.task;

import android.graphics.drawable.Drawable;

import app.files.ops.FileOps;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Load callback that passes the drawable and the item's id to FileOps.bindThumbnail.
 */
public class DrawableRequestListener implements RequestListener<Drawable> {
    public final FolderAdapter adapter;
    public final FolderAdapter.FolderViewHolder holder;
    public final FileItem item;
    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return FileOps.bindThumbnail(adapter, holder, resource, model, item.id);
    }
    public DrawableRequestListener(FolderAdapter adapter, FolderAdapter.FolderViewHolder holder, FileItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }
}
