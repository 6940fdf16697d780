/*
 * Backs the DlActivity download list with its own copy of the rows plus a list of selected row
 * positions that has to move whenever rows are inserted or removed. DownloadHolder sends a click
 * either to toggleSelection, while anything is selected, or to showPopup, which reads the row's
 * DownloadRecord from DownloadManager.downloads and stores the dialog with its position in
 * activity.popup. Each selection change also shows or hides the menu's delete item. The static
 * deleteItem works from a download id alone: it drops the record, stops an active task or deletes
 * the files, and then clears the prefs and the notification.
 */
package app.download.task2;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.bxdl.DlActivity;

import java.util.ArrayList;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

/**
 * Rows of DlActivity, one per DownloadInfo. A click opens the row popup; a long click, or any
 * click while rows are selected, toggles the row's selection.
 */
public class DownloadAdapter extends RecyclerView.Adapter {
    public DlActivity activity;
    public ArrayList<DownloadInfo> items;
    /**
     * Holds row positions, not download ids, so insertItem must shift them. toggleSelection keeps
     * each listed row's checked flag true, and clearSelection relies on that to reset the flags.
     */
    public ArrayList<Integer> selected = new ArrayList<>();

    public DownloadAdapter(DlActivity activity, ArrayList<? extends DownloadInfo> items) {
        this.activity = activity;
        // The rows are copied into a new list, so adding to or removing from the caller's list
        // does not change the adapter's rows.
        this.items = new ArrayList<>(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public DownloadInfo getItem(int position) {
        return items.get(position);
    }

    /**
     * A non-null item is inserted at position; a null item removes the row at position, and the
     * selected positions after it move back one.
     */
    public void insertItem(DownloadInfo item, int position, DownloadInfo unused) {
        if (item != null) {
            // An entry equal to the insert point shifts as well, because the row that was there
            // moves down. For example, selected [2, 5] with an insert at 3 becomes [2, 6].
            for (int i = 0; i < selected.size(); i++) {
                if (selected.get(i) >= position) {
                    selected.set(i, selected.get(i) + 1);
                }
            }
            items.add(position, item);
            return;
        }
        // The removed row's own selection is dropped before shifting, and Integer.valueOf makes
        // this remove by value, not by index. For example, selected [1, 4, 6] with a removal at 4
        // becomes [1, 5].
        selected.remove(Integer.valueOf(position));
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i) > position) {
                selected.set(i, selected.get(i) - 1);
            }
        }
        items.remove(position);
    }

    /**
     * The menu's delete item is shown only while rows are selected.
     */
    public void onSelectionChanged() {
        if (activity.menu != null) {
            MenuItem delete = activity.menu.findItem(R.id.fxdl_act_menu_delete);
            delete.setVisible(selected.size() > 0);
        }
    }

    public void clearSelection() {
        // Every flag is cleared before the list is emptied, and all rows are redrawn at once
        // because any number of them may have changed.
        for (int position : selected) {
            items.get(position).checked = false;
        }
        selected.clear();
        mObservable.notifyChanged();
        onSelectionChanged();
    }

    public void toggleSelection(int position) {
        DownloadInfo item = items.get(position);
        item.checked = !item.checked;
        if (item.checked) {
            selected.add(position);
        } else {
            // Boxing with Integer.valueOf removes the stored position value; a plain int would
            // remove by list index.
            selected.remove(Integer.valueOf(position));
        }
        notifyItemChanged(position);
        // The selection count crossing zero changes both the delete item and what
        // DownloadHolder.onClick does.
        onSelectionChanged();
    }

    /**
     * Redraws every row after a batch delete, and shows the empty notice when none is left.
     */
    public void refresh() {
        mObservable.notifyChanged();
        // The empty notice is only made visible here and never hidden here.
        if (items.size() == 0) {
            activity.findViewById(R.id.fxdl_dl_info).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forgets a download: an active task is stopped and deletes the files itself (localOnly),
     * otherwise the files are deleted here, in a DeleteFilesTask when async. Its prefs, record and
     * notification go too.
     */
    public static void deleteItem(DlActivity activity, long id, boolean async) {
        // The record is removed first, and the file path is read from that removed record; with no
        // record, a null path goes to deleteDownloadFiles.
        DownloadRecord info = DownloadManager.downloads.remove(id);
        DownloadTask task = DownloadManager.activeTasks.get(id);
        if (task != null) {
            // Nothing is deleted here for a running task. ChunkWorker.finish sees cancelled and
            // calls task.stop instead of merging the parts.
            task.localOnly = true;
            task.cancelTimer();
            task.cancelled = true;
        } else {
            String path = info != null ? info.filePath : null;
            // The async path runs the deletion on AsyncTask's shared thread pool, so the calling
            // thread does not wait for file I/O.
            if (async) {
                new DeleteFilesTask(id, path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                FileOps.deleteDownloadFiles(id, path);
            }
        }
        // Prefs are keyed by the id as a decimal string.
        DownloadTask.removePrefs(activity, String.valueOf(id));
        DownloadNotification.cancelNotification(activity, DownloadNotification.toNotificationId(id));
    }

    /**
     * The popup lists the actions that fit the download's state; DlActivity.rv_popup runs them.
     */
    public void showPopup(int position) {
        DownloadInfo item = items.get(position);
        DownloadRecord info = DownloadManager.downloads.get(item.downloadId);
        // The record may already be gone, for example after deleteItem, and then no popup opens.
        if (info == null) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.fxdl_rv_popup, null);
        // Example: filePath null, not running and queuedAt -1 shows start, restart and queue, and
        // hides open and unqueue. The error entry depends only on the error text.
        boolean finished = info.filePath != null;
        boolean idle = !finished && !item.running;
        showView(view, R.id.fxdl_rv_popup_open, finished);
        showView(view, R.id.fxdl_rv_popup_start, idle);
        showView(view, R.id.fxdl_rv_popup_restart, idle);
        showView(view, R.id.fxdl_rv_popup_queue, idle && info.queuedAt == -1);
        showView(view, R.id.fxdl_rv_popup_unqueue, idle && info.queuedAt != -1);
        showView(view, R.id.fxdl_rv_popup_error, info.error != null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The inflated popup layout becomes the dialog's content through the builder's parameter
        // object.
        builder.P.mView = view;
        AlertDialog dialog = builder.create();
        // The position is saved with the dialog so the chosen action can find its row and close
        // the popup.
        activity.popup = new PopupEntry(dialog, position);
        dialog.show();
    }

    public static void showView(View parent, int id, boolean shown) {
        // GONE rather than INVISIBLE, so hidden entries leave no gap in the popup.
        parent.findViewById(id).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.fxdl_rv_list_cv, parent, false);
        return new DownloadHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DownloadHolder holder = (DownloadHolder) viewHolder;
        DownloadInfo item = items.get(position);
        holder.icon.setImageResource(item.icon);
        holder.title.setText(item.name);
        holder.status.setText(item.statusText);
        holder.speed.setText(item.speed);
        // Speed and time show only while running and only when there is text.
        holder.speed.setVisibility(item.running && item.speed != null ? View.VISIBLE : View.GONE);
        holder.time.setText(item.timeLeft);
        holder.time.setVisibility(item.running && item.timeLeft != null ? View.VISIBLE : View.GONE);
        holder.progress.setVisibility(item.running ? View.VISIBLE : View.GONE);
        // A percent of -1 means the size is unknown.
        holder.progress.setIndeterminate(item.percent == -1);
        // The bar keeps its old progress value while it is indeterminate.
        if (item.percent != -1) {
            holder.progress.setProgress(item.percent);
        }
        // Only a download that is fetching (state 1) can be stopped.
        holder.stop.setVisibility(item.running && item.state == 1 ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(View.VISIBLE);

        // A colour of 0 is transparent. Checked wins over highlighted.
        int bgColor = 0;
        if (item.checked) bgColor = ContextCompat.getColor(activity, R.color.fxdl_rv_select);
        else if (item.highlighted) bgColor = ContextCompat.getColor(activity, R.color.fxdl_rv_highlight);
        holder.itemView.setBackgroundColor(bgColor);
    }

    /**
     * The row itself handles click and long click; the stop and options buttons get their own
     * listeners.
     */
    public static class DownloadHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public DownloadAdapter adapter;
        public ImageView icon;
        public TextView title, status, speed, time;
        public ProgressBar progress;
        public View stop, delete;

        public DownloadHolder(View itemView, DownloadAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            icon = (ImageView) itemView.findViewById(R.id.fxdl_dl_icon);
            title = (TextView) itemView.findViewById(R.id.fxdl_dl_title);
            status = (TextView) itemView.findViewById(R.id.fxdl_dl_percent);
            speed = (TextView) itemView.findViewById(R.id.fxdl_dl_speed);
            time = (TextView) itemView.findViewById(R.id.fxdl_dl_time);
            progress = (ProgressBar) itemView.findViewById(R.id.fxdl_dl_progress);
            stop = itemView.findViewById(R.id.fxdl_dl_close);
            delete = itemView.findViewById(R.id.fxdl_dl_options);
            stop.setOnClickListener(new StopClickListener(this));
            delete.setOnClickListener(new OptionsClickListener(this));
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // -1 is RecyclerView's NO_POSITION, which a holder has while it is being removed or
            // not yet bound.
            if (position == -1) {
                return;
            }
            if (adapter.selected.size() > 0) {
                adapter.toggleSelection(position);
            } else {
                adapter.showPopup(position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getAdapterPosition();
            if (position != -1) {
                adapter.toggleSelection(position);
            }
            // Returning true consumes the long click, so no plain click follows it.
            return true;
        }
    }
}
