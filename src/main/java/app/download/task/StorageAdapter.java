/*
 * RecyclerView adapter for the folder browser's list: storage volumes at the root, folders
 * elsewhere. setFiles copies the list, clears the selection and decides root mode from the header
 * path. Binding labels root entries with a volume name and free space and highlights the selected
 * row. In the view holder, a first click selects a row and a second click on it opens it through
 * FileOps.openFolder with the shared sortOrder. A long click opens it at once. An entry that no
 * longer exists makes the current folder reload.
 */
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

public class StorageAdapter extends RecyclerView.Adapter<StorageAdapter.StorageViewHolder> {
    /**
     * getItemCount returns this, not files.size(). setFiles keeps it in step, so files should be
     * replaced only through setFiles.
     */
    public int itemCount = 0;

    public ArrayList<File> files;

    public FolderBrowserDialog browser;

    public boolean atRoot;

    /**
     * -1 means no row is selected. A click compares the row against this to tell selecting from
     * opening.
     */
    public int selectedPosition = -1;

    public HashMap<String, Parcelable> savedStates = new HashMap<>();

    /**
     * Keyed by the header path. onClick stores the clicked file's path joined to its position with
     * "<|ph|>".
     */
    public HashMap<String, String> paths = new HashMap<>();

    public StorageAdapter(FolderBrowserDialog browser, ArrayList<File> files) {
        this.browser = browser;
        setFiles(files);
    }

    @Override
    public StorageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lxfm_storage_rv, parent, false);
        return new StorageViewHolder(view, browser);
    }

    @Override
    public void onBindViewHolder(StorageViewHolder holder, final int position) {
        File file = files.get(position);

        String label = file.getName();
        if (atRoot) {
            // The first root entry is taken as internal storage: position 0 gives "Internal",
            // position 2 gives "External2".
            String volume = position > 0 ? "External" + position : "Internal";
            String storageSpace = Formatter.formatFileSize(browser.context, file.getUsableSpace());
            label = volume + " (Free " + storageSpace + ")";
        }

        // Transparent clears any highlight a recycled holder still carries from
        // another row.
        int color = Color.TRANSPARENT;
        // Settings mode uses a fixed dark grey; otherwise the highlight comes from the
        // lxfm_rv_select color.
        if (selectedPosition == position) {
            if (browser.settingsMode) color = Color.parseColor("#333333");
            else color = ContextCompat.getColor(browser.context, R.color.lxfm_rv_select);
        }
        holder.background.setBackgroundColor(color);
        holder.title.setText(label);
        // Both branches set the icon background and image because holders are recycled between
        // root and folder rows.
        if (atRoot) {
            holder.icon.setBackgroundColor(Color.TRANSPARENT);
            holder.image.setImageDrawable(ContextCompat.getDrawable(browser.context, R.drawable.lxfm_drive));

        } else {
            holder.icon.setBackground(ContextCompat.getDrawable(browser.context, R.drawable.lxfm_folder_bg));
            holder.image.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setFiles(ArrayList<File> files) {
        if (browser.scrollbar != null) browser.scrollbar.reset();
        // Copying the list means later changes to the caller's list do not reach the adapter.
        this.files = new ArrayList<>(files);
        itemCount = this.files.size();
        selectedPosition = -1;
        String path = browser.getHeaderText();
        // A missing header counts as the root, so volume labels are shown.
        atRoot = path == null || path.equals(FolderActivity1.rootPath);
    }

    public static class StorageViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        public FolderBrowserDialog owner;

        public TextView title;

        public View background;

        public ImageView image;

        public RelativeLayout icon;

        public StorageViewHolder(View itemView, FolderBrowserDialog browser) {
            super(itemView);
            this.owner = browser;

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            title = (TextView) itemView.findViewById(R.id.lxfm_sto_lv_title);
            background = itemView.findViewById(R.id.lxfm_sto_dia_lv_bg);
            icon = (RelativeLayout) itemView.findViewById(R.id.lxfm_sto_lv_ico);
            image = (ImageView) itemView.findViewById(R.id.lxfm_sto_lv_img);
        }

        @Override
        public void onClick(View view) {
            final String path = owner.getHeaderText();
            int sortType = FolderBrowserDialog.sortOrder;
            int position = getAdapterPosition();
            File file = owner.adapter.files.get(position);

            // The entry vanished after listing, so the current folder is reopened instead.
            if (!file.exists()) {
                FileOps.openFolder(owner, path, null, sortType);
                return;
            }

            // remember the selected entry for this folder //
            owner.adapter.paths.put(path, file.getPath() + "<|ph|>" + position);

            StorageAdapter adapter = owner.adapter;
            int previous = adapter.selectedPosition;
            // Example: with row 3 selected, clicking row 5 selects 5, redraws rows 5 and 3 and
            // returns. Clicking 5 again opens it.
            if (position != previous) { // first click only selects the entry //
                adapter.selectedPosition = position;
                adapter.notifyItemChanged(position);
                if (previous != -1) owner.adapter.notifyItemChanged(previous);
                return;
            }

            String folder = file.getAbsolutePath();
            if (owner.settingsMode && !SafUtils.isWritable(folder)) {
                // fall back to the app's own data folder on the matching storage //
                String appFolder = null;
                // Only the first SAF root that prefixes the folder is tried, and the loop stops
                // there even if its app data folder is missing.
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
            if (!owner.adapter.files.get(position).exists()) {
                FileOps.openFolder(owner, owner.getHeaderText(), null, FolderBrowserDialog.sortOrder);
                return true;
            }

            // preselect the entry so it is opened right away //
            owner.adapter.selectedPosition = getAdapterPosition();
            onClick(v);
            return true;
        }
    }
}
