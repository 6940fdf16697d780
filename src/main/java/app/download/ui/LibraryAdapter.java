/*
 * Drives the settings list from two parallel arrays: fixed titles and current values. The
 * constructor works out the values: the thread count from DownloadManager, then the stored pref,
 * then the default, and the save directory from MainActivity. RowHolder passes a row click to
 * open, which shows the thread dialog (it is given this adapter), a folder browser, or the licence
 * list fragment. New values come back through setRowText, which replaces one entry and redraws
 * only that row.
 */
package app.download.ui;

import android.support.v4.app.FragmentTransaction;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.download.task.FolderBrowserDialog;
import app.download.task2.DownloadDefaults;
import app.download.task2.DownloadManager;
import app.files.ops.FileOps;

import fb.downloader.bitmatic.AppSettingsActivity;
import fb.downloader.bitmatic.MainActivity;
import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.axfm.FolderActivity1;
import fb.downloader.bitmatic.bxdl.DlDia;

/**
 * Rows of AppSettingsActivity: a heading (0), the download thread count (1), the save location (2)
 * and the open-source licences (3). A row shows its title and its current value.
 */
public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.RowHolder> {
    public final AppSettingsActivity activity;
    public final String[] titles = {"Downloads", "Download threads", "Save location", "Open-source licences"};
    /**
     * Indexed like titles. A null entry (the heading row) hides the value line.
     */
    public final String[] texts;

    public LibraryAdapter(AppSettingsActivity activity) {
        this.activity = activity;
        int threads = DownloadManager.threadCount;
        // The assignment inside the condition loads the pref only when threadCount is unset. For
        // example, -1 with a stored 4 gives 4, and -1 with no stored value gives minThreads.
        if (threads == -1 && (threads = FileOps.storedIntPref(activity, DownloadManager.threadsPrefKey, -1)) == -1) {
            threads = DownloadDefaults.minThreads;
        }
        texts = new String[]{null, PrefsKeys.threadsPrefix + threads, MainActivity.getSaveDirectory(activity),
                "Licences of the libraries in this app"};
    }

    /** Shows text as the value of the row at position (1 thread count, 2 save location). */
    public void setRowText(String text, int position) {
        texts[position] = text;
        notifyItemChanged(position);
    }

    public void open(int position) {
        // Row 0, the heading, does nothing, and so does a NO_POSITION of -1.
        if (position == 1) {
            DlDia.showSettingsDialog(activity, this);
        } else if (position == 2) {
            // From AppSettingsActivity the browser confirms into setRowText(path, 2). It starts at
            // the storage roots, which getStorageRoots finds first.
            FileOps.getStorageRoots(activity);
            new FolderBrowserDialog(activity, null).showFolderDialog(FolderActivity1.rootPath, null, "Save location");
        } else if (position == 3) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.app_settings_fragment, new SettingsLicenseFragment.LicenseListFragment());
            // Adding to the back stack makes Back return to the settings list instead of leaving
            // the screen.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_settings_row, parent, false);
        return new RowHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.title.setText(titles[position]);
        holder.text.setText(texts[position]);
        // A null value hides the text view rather than leaving an empty line.
        holder.text.setVisibility(texts[position] == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // The count comes from titles, so texts must be at least as long.
        return titles.length;
    }

    public static class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LibraryAdapter adapter;
        public TextView title;
        public TextView text;

        public RowHolder(LibraryAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            title = (TextView) itemView.findViewById(R.id.app_settings_row_title);
            text = (TextView) itemView.findViewById(R.id.app_settings_row_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            adapter.open(getAdapterPosition());
        }
    }
}
