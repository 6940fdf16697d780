package app.download.task;

import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.axfm.FolderActivity1;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Folder list for FolderBrowserDialog. At the root each entry is a storage volume, labelled with
 * its free space instead of its name.
 */
public class StorageAdapter extends RecyclerView.Adapter<StorageAdapter.StorageViewHolder> {
    /**
     * getItemCount reports this rather than files.size(), so setFiles must keep it in step with
     * files.
     */
    public int itemCount = 0;

    public ArrayList<File> files;

    public FolderBrowserDialog fragment;

    public boolean atRoot;

    /**
     * -1 means no row is selected. setFiles resets it for every new listing.
     */
    public int selectedPosition = -1;

    public HashMap<String, Parcelable> savedStates = new HashMap<>();

    public HashMap<String, String> paths = new HashMap<>();

    public StorageAdapter(FolderBrowserDialog fragment, ArrayList<File> files) {
        this.fragment = fragment;
        setFiles(files);
    }

    @Override
    public StorageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lxfm_storage_rv, parent, false);
        return new StorageViewHolder(v, fragment);
    }

    @Override
    public void onBindViewHolder(StorageViewHolder holder, final int position) {
        File file = files.get(position);

        String path = file.getName();
        if (atRoot) {
            // Position 0 is shown as "Internal" and position 2 as "External2", so the order of the
            // root list decides the labels.
            String volume = position > 0 ? "External" + position : "Internal";
            String storageSpace = Formatter.formatFileSize(fragment.context, file.getUsableSpace());
            path = volume + " (Free " + storageSpace + ")";
        }

        // 0 is transparent, which clears any highlight a recycled holder still carries from
        // another row.
        int bg = 0;
        if (selectedPosition == position) {
            if (fragment.settingsMode) bg = Color.parseColor("#333333");
            else bg = ContextCompat.getColor(fragment.context, R.color.lxfm_rv_select);
        }
        holder.background.setBackgroundColor(bg);
        holder.title.setText(path);
        if (atRoot) {
            // Root rows drop the folder background and show the drive image. The else branch
            // undoes both, because holders are reused across listings.
            holder.icon.setBackgroundColor(0);
            holder.image.setImageDrawable(ContextCompat.getDrawable(fragment.context, R.drawable.lxfm_drive));

        } else {
            holder.icon.setBackground(ContextCompat.getDrawable(fragment.context, R.drawable.lxfm_folder_bg));
            holder.image.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setFiles(ArrayList<File> files) {
        if (fragment.scrollbar != null) fragment.scrollbar.reset();
        // Copied so that later changes to the caller's list cannot leave itemCount out of step.
        this.files = new ArrayList<>(files);
        itemCount = this.files.size();
        selectedPosition = -1;
        // The header is read at call time, so callers must update it before setFiles or atRoot
        // will describe the old folder.
        String path = fragment.getHeaderText();
        atRoot = path == null || path.equals(FolderActivity1.rootPath);
    }

    /**
     * First click on a row selects it, a click on the already selected row opens it, and a long
     * click opens it at once.
     */
    public static class StorageViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        public FolderBrowserDialog owner;

        public TextView title;

        public View background;

        public ImageView image;

        public RelativeLayout icon;

        public StorageViewHolder(View v, FolderBrowserDialog parent) {
            super(v);
            this.owner = parent;

            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
            title = (TextView) v.findViewById(R.id.lxfm_sto_lv_title);
            background = v.findViewById(R.id.lxfm_sto_dia_lv_bg);
            icon = (RelativeLayout) v.findViewById(R.id.lxfm_sto_lv_ico);
            image = (ImageView) v.findViewById(R.id.lxfm_sto_lv_img);
        }

        @Override
        public void onClick(View view) {
            final String path = owner.getHeaderText();
            int sortType = FolderBrowserDialog.noPosition;
            int position = getAdapterPosition();
            File file = owner.listState.files.get(position);

            // A folder that no longer exists makes the current folder reload instead of opening.
            if (!file.exists()) {
                FileOps.openFolder(owner, path, null, sortType);
                return;
            }

            // remember the selected entry for this folder //
            owner.listState.paths.put(path, file.getPath() + "<|ph|>" + position);

            StorageAdapter adapter = owner.listState;
            int previous = adapter.selectedPosition;
            if (position != previous) { // first click only selects the entry //
                adapter.selectedPosition = position;
                adapter.notifyItemChanged(position);
                // previous is -1 when nothing was selected, and then it is skipped.
                if (previous != -1) owner.listState.notifyItemChanged(previous);
                return;
            }

            String folder = file.getAbsolutePath();
            if (owner.settingsMode && !SafUtils.isWritable(folder)) {
                // fall back to the app's own data folder on the matching storage //
                String appFolder = null;
                // Only the first root that prefixes the folder is checked. The break runs even
                // when the app folder is missing, which leaves appFolder null.
                for (String root : SafUtils.safRoots) {
                    if (!folder.startsWith(root)) continue;
                    String candidate = root + "/Android/data/" + "fb.downloader.bitmatic";
                    if (new File(candidate).exists()) appFolder = candidate;
                    break;
                }
                if (appFolder == null) {
                    FileOps.showAlert(view.getContext(), "Error",
                            "Sorry, you can't choose this location==" + folder + SafUtils.safRoots.length);
                    return;
                }
                folder = appFolder;
            }

            FileOps.openFolder(owner, folder, path, sortType);
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (!owner.listState.files.get(position).exists()) {
                FileOps.openFolder(owner, owner.getHeaderText(), null, FolderBrowserDialog.noPosition);
                return true;
            }

            // preselect the entry so it is opened right away //
            owner.listState.selectedPosition = getAdapterPosition();
            onClick(v);
            return true;
        }
    }
}
