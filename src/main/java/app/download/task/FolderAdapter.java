/*
 * Feeds a RecyclerView from a list of FileItem and draws each entry as a list row, grid cell or
 * storage drive. It also acts as the Glide ListPreloader model provider, and
 * getPreloadRequestBuilder builds the same thumbnail request that binding does. loadItems,
 * replaceItems and changeItem are the only methods that change the list. Each keeps
 * selectedPositions, focusedPosition and the cached itemCount in step, and none of them calls a
 * notify method, so the caller has to tell the RecyclerView. Row clicks and long clicks go from
 * FolderViewHolder to FolderUtils along with the adapter position.
 */
package app.download.task;

import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.download.ui.ImageRequestBuilder;
import app.download.ui.ImageRequestManager;

import com.bumptech.glide.ListPreloader;

import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.axfm.FolderActivity1;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ActionMode;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

public class FolderAdapter extends RecyclerView.Adapter implements ListPreloader.PreloadModelProvider<FileItem>
{
    public FolderActivity1 activity;
    /**
     * Set by loadItems when the current path equals FolderActivity1.rootPath. It forces view type
     * 1 and the drive rendering in onBindViewHolder.
     */
    public boolean showingDrives = false;

    /**
     * Indices of the selected items. Each one is kept equal to that item's FileItem.position, and
     * changeItem shifts both together.
     */
    public ArrayList<Integer> selectedPositions;
    public ArrayList<FileItem> items;

    /**
     * Index of the focused item, or -1 when there is none.
     */
    public int focusedPosition = -1;

    /**
     * Cached size that getItemCount returns. Every method that changes the list sets it again from
     * items.size().
     */
    public int itemCount = 0;
    public int loadCount = 0;
    public int cornerRadius = 0;

    /**
     * Keyed by folder path; changeItem drops the current path's entry when it clears everything.
     */
    public HashMap<String,Parcelable> scrollStates = new HashMap<>();
    /**
     * Maps a folder path to "filePath<|ph|>position". For example, focus on index 3 holding
     * /x/a.txt stores "/x/a.txt<|ph|>3".
     */
    public HashMap<String,String> pathPositions = new HashMap<>();

    /**
     * Base drawable request, cloned on every use so per-item options never build up on it.
     */
    public final ImageRequestBuilder<Drawable> requestBuilder;
    public ActionMode actionMode;
    public ArrayList<FileItem> backupItems;

    public FolderAdapter(FolderActivity1 activity, ArrayList<FileItem> list, ImageRequestManager requestManager) {
        this.activity = activity;

        requestBuilder = requestManager.asDrawable();

        this.cornerRadius = activity.getResources().getDimensionPixelSize(R.dimen.lxfm_border_radius);

        // Runs last because it reads the activity's current path and scrollHelper, so the activity
        // must already be usable here.
        loadItems(list);
    }

    @Override
    public int getItemCount() {
        // Returns the cached count, not items.size(), so a direct change to items that does not
        // reset itemCount leaves the two out of step.
        return itemCount;
    }

    /**
     * Overwrites any position remembered earlier for the activity's current path.
     */
    public void rememberPosition(int position, File file) {
        String path = file.getPath() + "<|ph|>" + position;
        pathPositions.put(this.activity.getCurrentPath(), path);
    }

    /**
     * newItem set: insert it at position, or append it when position is -1. newItem and oldItem both
     * null with position -1: clear everything for the current path. Otherwise: remove the entry at
     * position, or oldItem's index when position is -1.
     */
    public void changeItem(FileItem newItem, int position, FileItem oldItem) {
        if (this.activity.scrollHelper != null)
            this.activity.scrollHelper.reset();

        if(newItem!=null){
            if(position!=-1){
                // Runs before the insert, so items.get(oldPos) still refers to the selected item.
                // Selected entries at or after the insert point move up one, and their position
                // follows.
                for (int i = 0, count = this.selectedPositions.size(); i < count; i++) {
                    int oldPos = this.selectedPositions.get(i);
                    if(position<=oldPos){
                        FileItem selectedItem = items.get(oldPos);
                        int newPos = oldPos +1;
                        selectedItem.position = newPos;
                        selectedPositions.set(i, newPos);
                    }
                }
                this.items.add(position,newItem);
                // For example, focus 5 with an insert at 5 becomes 6, while an insert at 6 leaves
                // it at 5.
                if(focusedPosition!=-1&&position<=focusedPosition){
                    focusedPosition++;
                }
            }else {
                // Appending at the end moves no existing index, so selection and focus stay as
                // they are.
                this.items.add(newItem);
            }
        }else {
            if(oldItem==null&&position==-1){
                // clear all
                this.items = new ArrayList<>();
                this.selectedPositions = new ArrayList<Integer>();
                this.focusedPosition = -1;
                this.scrollStates.remove(this.activity.getCurrentPath());
                this.pathPositions.remove(this.activity.getCurrentPath());
            }else {
                if(position==-1){
                    // If oldItem is not in the list, position stays -1 and nothing is removed.
                    position = this.items.indexOf(oldItem);
                }
                if(position!=-1){
                    // Removes by value through the Integer overload, not by index. Later items
                    // still sit at their old indices until the removal further down.
                    this.selectedPositions.remove(Integer.valueOf(position));
                    for (int i = 0, count = this.selectedPositions.size(); i < count; i++) {
                        int oldPos = this.selectedPositions.get(i);
                        // For example, selection [2, 7] and a removal at 2 become [6], and the
                        // item at 7 has its position set to 6.
                        if(position<oldPos){
                            FileItem selectedItem = items.get(oldPos);
                            int newPos = oldPos -1;
                            selectedItem.position = newPos;
                            selectedPositions.set(i, newPos);
                        }
                    }
                    // If the focused item is the one removed, focus is cleared; if it sat after
                    // the removal point, it moves down one.
                    if(position==focusedPosition){
                        this.focusedPosition = -1;
                    }else if(position<focusedPosition){
                        this.focusedPosition--;
                    }
                    this.items.remove(position);
                }
            }

        }

        // Writes the focus again under its new index. After a clear-all, focus is -1, so the entry
        // removed above stays gone.
        if(focusedPosition!=-1) rememberPosition(focusedPosition,this.items.get(focusedPosition).file);

        this.itemCount = this.items.size();
    }

    /**
     * Unlike a clear-all in changeItem, this keeps the current path's scrollStates entry and
     * removes only its remembered position.
     */
    public void replaceItems(ArrayList<FileItem> updatedItems) {
        if (this.activity.scrollHelper != null)
            this.activity.scrollHelper.reset();
        this.selectedPositions.clear();
        this.focusedPosition = -1;
        this.items = updatedItems;
        this.itemCount = this.items.size();
        this.pathPositions.remove(this.activity.getCurrentPath());
    }

    @Override
    public int getItemViewType(int position) {
        // Drives always use type 1. Otherwise layoutMode decides, and only 1 and 2 inflate a
        // layout in onCreateViewHolder.
        if(showingDrives) return 1;

        return this.activity.layoutMode;
    }

    /**
     * Unlike replaceItems, this leaves pathPositions and scrollStates alone and makes a new
     * selection list instead of clearing the old one.
     */
    public void loadItems(ArrayList<FileItem> loadedItems)
    {
        loadCount++;

        String currentPath = this.activity.getCurrentPath();
        // A null current path counts as not being at the root.
        this.showingDrives = currentPath!=null && currentPath.equals(FolderActivity1.rootPath);

        if (activity.scrollHelper != null)
            activity.scrollHelper.reset();

        this.selectedPositions = new ArrayList<Integer>();
        this.focusedPosition = -1;
        this.items = loadedItems;
        this.itemCount = this.items.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        View view = null;
        switch (viewType)
        {
            case 1:
                view = LayoutInflater.from(activity)
                        .inflate(R.layout.lxfm_rv_list, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(activity)
                        .inflate(R.layout.lxfm_rv_grid, parent, false);
                break;
        }

        return new FolderViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        FolderViewHolder holder = (FolderViewHolder) viewHolder;
        FileItem fileItem =  items.get(position);

        int bgRes = fileItem.backgroundRes;
        int iconRes = fileItem.iconRes;
        String title = fileItem.name;
        String subtitle = fileItem.sizeText;
        String detail = fileItem.dateText;

        if(showingDrives)
        {
            iconRes = R.drawable.lxfm_drive;
            bgRes = R.drawable.lxfm_transparent;
            String externalLabel = "External Storage";
            // For example, position 2 gives "External Storage2", with no space before the number.
            title = position>0? externalLabel + position:"Internal Storage";
            // Sizes come from the entry's file.
            long freeSpace = fileItem.file.getUsableSpace();
            long totalSpace = fileItem.file.getTotalSpace();
            String totalString = Formatter.formatFileSize(activity, totalSpace);
            // formatFileSize turns the byte counts into short size text suited to the activity's
            // locale, and a null detail empties the third line.
            subtitle = "Free "  + Formatter.formatFileSize(activity, freeSpace) + ", Total " +totalString;
            detail = null;
        }

        // position other than -1 marks a selected entry.
        holder.checkView.setVisibility(fileItem.position!=-1?View.VISIBLE:View.GONE);
        holder.contentView.setBackground(ContextCompat.getDrawable(activity, bgRes));
        holder.thumbView.setImageResource(iconRes);
        holder.titleView.setText(title);
        holder.subtitleView.setText(subtitle);
        holder.detailView.setText(detail);

        int bgColor = 0;

        // Selection colour wins over the marked/locked highlight. 0 clears any colour left on a
        // recycled holder.
        if(fileItem.position!=-1) bgColor = ContextCompat.getColor(activity, R.color.lxfm_rv_select);
        else if(fileItem.marked||fileItem.locked) bgColor = ContextCompat.getColor(activity, R.color.lxfm_rv_highlight);

        holder.itemView.setBackgroundColor(bgColor);

        // Hidden first because holders are recycled. The thumbnail branch leaves them hidden, and
        // typeIcon is never shown here.
        holder.durationContainer.setVisibility(View.GONE);
        holder.durationView.setVisibility(View.GONE);
        holder.typeIcon.setVisibility(View.GONE);

        if (fileItem.hasThumb) {
            Object model = fileItem.thumbFile!=null?fileItem.thumbFile:fileItem.file;
            // The signature is built from fileItem.mediaKey, so cached thumbnails follow the key, not
            // only the file.
            ObjectKey signature = new ObjectKey(fileItem.mediaKey);

            // kind 4 takes the plain options call; any other value applies the two
            // transforms, the second built with cornerRadius.
            RequestOptions options = (RequestOptions) (fileItem.kind == 4 ? new RequestOptions().centerInside()
                    : new RequestOptions().transforms(new Transformation[]{new CenterInside(), new RoundedCorners(cornerRadius)}));

            // Glide's DATA strategy writes the source data, not the transformed result, to the
            // disk cache. override fixes the size at FolderActivity1's item dimensions.
            ImageRequestBuilder<Drawable> builder = requestBuilder.clone().signature(signature)
                    .override(FolderActivity1.itemWidth, FolderActivity1.itemHeight)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .apply(options);

            // kind 1 loads the file itself; any other value passes the FileItem as the
            // model.
            builder.loadGeneric(fileItem.kind==1?model:fileItem);

            // The item's icon shows while the thumbnail loads.
            RequestBuilder placeholderBuilder = builder.placeholder(iconRes);
            DrawableRequestListener listener = new DrawableRequestListener(this, holder, fileItem);
            // drop earlier listeners before adding this one
            placeholderBuilder.requestListeners = null;
            placeholderBuilder.addListener(listener);
            // into() on the same ImageView replaces any request a recycled holder still had on it.
            placeholderBuilder.into(holder.thumbView);

        }else {
            if(fileItem.duration!=null){
                // The duration appears only for items without a thumbnail, with a leading space.
                holder.durationView.setText(" "+fileItem.duration);
                holder.durationView.setVisibility(View.VISIBLE);
                holder.durationContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RequestBuilder getPreloadRequestBuilder(FileItem fileItem) {
        // getPreloadItems offers only items that have a thumbnail, so this null matters only for
        // direct calls.
        if (!fileItem.hasThumb) {
            return null;
        }
        File cacheFile = fileItem.file;
        File displayFile = fileItem.thumbFile !=null? fileItem.thumbFile :cacheFile;
        Object model = displayFile;

        ObjectKey signature = new ObjectKey(fileItem.mediaKey);

        int radius = cornerRadius;
        RequestOptions options = (RequestOptions) (fileItem.kind == 4 ? new RequestOptions().centerInside()
                : new RequestOptions().transforms(new Transformation[]{new CenterInside(), new RoundedCorners(radius)}));

        RequestBuilder builder = requestBuilder.clone().signature(signature)
                .override(FolderActivity1.itemWidth, FolderActivity1.itemHeight)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .apply(options);
        builder.loadGeneric(fileItem.kind==1?model:fileItem);
        return builder;
    }

    /**
     * Returns at most one model per position: the item itself, or nothing when it has no
     * thumbnail.
     */
    public List<FileItem> getPreloadItems(int position) {
        FileItem fileItem = this.items.get(position);
        if (fileItem.hasThumb) {
            return Collections.singletonList(fileItem);
        }

        return Collections.emptyList();
    }

    /**
     * Serves both view types. Every id looked up below has to exist in both the list and the grid
     * layout.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener
    {
        public FolderAdapter adapter;
        public View itemView;
        public View contentView;
        public View checkView;
        public ImageView thumbView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView detailView;
        public View durationContainer;
        public ImageView typeIcon;
        public TextView durationView;


        public FolderViewHolder(View itemView, FolderAdapter adapter)
        {
            super(itemView);

            this.adapter = adapter;

            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);

            this.itemView = itemView;
            this.contentView = itemView.findViewById(R.id.lxfm_fol_act_cont);
            this.checkView = itemView.findViewById(R.id.lxfm_fol_act_check);
            this.thumbView = (ImageView) itemView.findViewById(R.id.lxfm_fol_act_thumb);
            this.titleView = (TextView) itemView.findViewById(R.id.lxfm_fol_act_title);
            this.subtitleView = (TextView)itemView.findViewById(R.id.lxfm_fol_act_title1);
            this.detailView = (TextView)itemView.findViewById(R.id.lxfm_fol_act_title2);
            this.durationContainer = itemView.findViewById(R.id.lxfm_fol_act_dcont);
            this.typeIcon = (ImageView)itemView.findViewById(R.id.lxfm_fol_act_mtype);
            this.durationView = (TextView)itemView.findViewById(R.id.lxfm_fol_act_mdur);
        }

        @Override
        public boolean onLongClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the adapter has
            // pending updates, and that value is passed on as is.
            return FolderUtils.beginSelection(this.adapter, this.getAdapterPosition(), this);
        }

        @Override
        public void onClick(View v) {
            FolderUtils.onItemClick(this.adapter, this.getAdapterPosition(), this);
        }
    }
}
