/*
 * Builds the folder picker dialog used for copy, move and choosing the settings save location,
 * plus a shared name-entry dialog for renaming an item or creating a folder. showFolderDialog
 * inflates the picker and attaches the fast scroller, header buttons and key and cancel listeners.
 * It then starts a FolderLoader for the start path on the thread pool; TransferDialogShowListener
 * wires the confirm button when the dialog shows. The static helpers list a path's readable
 * subfolders, following the hidden-file and exclusion rules, and sort them with FileComparator.
 * Instance fields such as adapter, header and scrollbar are shared with the listeners that receive
 * this object.
 */
package app.download.task;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import fb.downloader.bitmatic.AppSettingsActivity;
import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.axfm.FolderActivity1;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FolderBrowserDialog {
    public static int sortOrder = -1;
    public StorageAdapter adapter;
    public Context context;
    public ArrayList<File> files;
    /**
     * True when opened from AppSettingsActivity; TransferConfirmListener then saves the chosen
     * folder as a path instead of starting a transfer.
     */
    public boolean settingsMode = false;
    public TextView header;
    public RecyclerView recyclerView;
    public FastScroller scrollbar;


    /**
     * Sorts the given list in place and returns that same list.
     */
    public static ArrayList<File> sortFiles(ArrayList<File> folders, int sortMode) {
        Collections.sort(folders, new FileComparator(sortMode));
        return folders;
    }

    /**
     * Returns the readable directories directly under path, sorted by sortMode; a missing or
     * unlistable path gives an empty list. Example: with excluded [/a, /a/b], listing /a omits
     * /a/b, while listing /c ignores the exclusions.
     */
    public static ArrayList<File> listSubfolders(String path, ArrayList<File> excluded, int sortMode) {
        ArrayList<File> folders = new ArrayList<>();
        File root = new File(path);
        if (root.exists()) {
            File[] files = root.listFiles();
            // listFiles returns null on an I/O error or when root is not a directory, so that case
            // also yields an empty list.
            if (files != null) {

                // when the first excluded entry is this path, the remaining entries are left out
                boolean filter = false;
                if (excluded != null) {
                    File excludedFile = excluded.get(0);
                    if(excludedFile.getAbsolutePath().equals(path)) {
                        filter = true;
                    }
                }

                boolean showHidden = false;
                // Names starting with a dot are listed only when the static setting equals exactly
                // 1.
                if(FolderActivity1.savedShowHidden == 1) {
                    showHidden = true;
                }

                for (File f : files) {
                    if (f.canRead() && f.isDirectory()
                            && (showHidden || !f.getName().startsWith("."))) {

                        boolean skip = false;
                        if (filter) {
                            // The loop starts at 1 because index 0 is the parent marker, not a
                            // folder to skip.
                            for (int i = 1, s = excluded.size(); i < s; i++) {
                                File excludedFile = excluded.get(i);
                                if (excludedFile.getAbsolutePath().equals(f.getAbsolutePath())) {
                                    skip = true;
                                    break;
                                }
                            }
                        }
                        if (skip) {
                            continue;
                        }

                        folders.add(f);
                    }
                }
                Collections.sort(folders, new FileComparator(sortMode));
            }
        }
        return folders;
    }

    public FolderBrowserDialog(Context context, ArrayList<File> list) {
        this.context = context;
        this.files = list;

        if (this.context instanceof AppSettingsActivity) {
            settingsMode = true;
        }
    }

    /**
     * action ("copy" or "move") is given to the confirm handler. startPath is shown in
     * the header and loaded in the background.
     */
    public void showFolderDialog(String startPath, final String action, String title) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.lxfm_storage_dia, null);
        if (title != null) {
            TextView titleText = (TextView) view.findViewById(R.id.lxfm_sto_dia_header);
            titleText.setText(title);
        }

        header = view.findViewById(R.id.lxfm_sto_dia_ptext);
        header.setText(startPath);
        ImageButton folderBtn = view.findViewById(R.id.lxfm_sto_dia_nfolder);
        ImageButton reorderBtn = view.findViewById(R.id.lxfm_sto_dia_reorder);
        ImageButton homeBtn = view.findViewById(R.id.lxfm_sto_dia_home);

        recyclerView = view.findViewById(R.id.lxfm_sto_dia_lv);
        LinearLayout fastScroller = view.findViewById(R.id.lxfm_sto_dia_rv_scroller);
        scrollbar = new FastScroller(recyclerView, fastScroller);
        fastScroller.setOnTouchListener(scrollbar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // setCancelable(false) stops back presses and outside taps from closing the picker; key
        // events go to BackKeyListener instead.
        builder.setView(view)
                .setCancelable(false)
                .setNegativeButton("Cancel", new FolderBrowserCancelListener(this))
                .setOnCancelListener(new NoOpCancelListener(this))
                .setOnKeyListener(new BackKeyListener(this))
                .setPositiveButton("Confirm", null);

        homeBtn.setOnClickListener(new RootClickListener(this));
        reorderBtn.setOnClickListener(new SortMenuClickListener(this));
        folderBtn.setOnClickListener(new StorageClickListener(this));

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new TransferDialogShowListener(this, dialog, action));
        dialog.show();
        // Loading runs on the shared thread pool rather than the default serial AsyncTask
        // executor, so it does not queue behind other AsyncTasks.
        new FolderLoader(this, startPath)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A non-null item means rename of that item; null means create a folder inside currentDir.
     */
    public static void showCreateOrRenameDialog(final Context context, final FolderBrowserDialog browser
            , final String currentDir, FileItem item) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.lxfm_create_folder_dia, null);
        final EditText nameInput = contentView.findViewById(R.id.lxfm_cr_fol_text);
        TextView titleTv = contentView.findViewById(R.id.lxfm_cr_fol_title);

        String hint;
        if (item != null) {
            String fileName = item.file.getName();
            nameInput.setText(fileName);

            // The cursor goes before the last dot so the extension is easy to keep: for "clip.mp4"
            // it lands at index 4, right after "clip". A name with no dot puts the cursor at the
            // end.
            int extensionPos = fileName.lastIndexOf(".");
            if (extensionPos != -1) {
                nameInput.setSelection(extensionPos);
            } else {
                nameInput.setSelection(fileName.length());
            }

            titleTv.setText("Rename");
            hint = "New Name";
        } else {
            titleTv.setText("Create New Folder");
            hint = "Folder Name";
        }
        nameInput.setHint(hint);

        // Both buttons get null listeners here; NameDialogShowListener replaces them on show, so
        // validation errors keep the dialog open.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(contentView)
                .setPositiveButton("Confirm", null)
                .setNegativeButton("Cancel", null)
                .create();
        // Only outside taps are blocked; the back key still cancels this dialog.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnShowListener(new NameDialogShowListener(context, dialog,
                nameInput, item, currentDir, browser));
        dialog.show();

        nameInput.requestFocus();
        // Forces the soft keyboard up for the focused name field; getWindow is available once the
        // dialog has been created.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Returns the string stored as the header view's tag, not the text shown in it; it is null
     * when the dialog was never built or no tag is set. TransferConfirmListener just closes the
     * picker when this is null.
     */
    public String getHeaderText() {
        if(header != null) {
            return (String)header.getTag();
        }
        return null;
    }

}
