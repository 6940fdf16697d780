/*
 * Shows a download confirmation screen for a URL passed in the launching Intent. On confirm it
 * turns the entered name and URL into a DownloadRecord, which is registered, saved and queued
 * through DownloadManager. onCreate fills the name and URL fields and sets the shared save
 * directory. If DownloadManager.downloads is not loaded yet, onCreate starts DialogLoadTask and
 * leaves dataReady false, and confirm refuses to go on until dataReady is true. The static helpers
 * build the delete, thread-count settings and message dialogs by filling AlertDialog.Builder.P
 * directly with an inflated view and button listeners, and the thread count is read lazily from a
 * stored preference, with -1 meaning not yet loaded.
 */
package fb.downloader.bitmatic.bxdl;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.files.ops.FileOps;

import app.download.ui.LibraryAdapter;

import app.download.ui.DismissOnClickListener;
import app.download.task2.DialogLoadTask;
import app.download.task2.DownloadAdapter;
import app.download.task2.DownloadDefaults;
import app.download.task2.DownloadRecord;
import app.download.task2.DownloadManager;
import app.download.task2.FfmpegMerge;
import app.download.task2.MenuItemClickListener;
import app.download.task2.ThreadCountChangeListener;
import app.download.task2.ThreadCountDialogListener;

import fb.downloader.bitmatic.MainActivity;
import fb.downloader.bitmatic.R;

public class DlDia extends AppCompatActivity
{
    public EditText urlInput, fileNameInput;
    public ProgressBar loadingBar;
    /**
     * True only once DownloadManager.downloads is known to be loaded; confirm checks it before it
     * puts anything into that map.
     */
    public boolean dataReady;
    /**
     * Both come from the launching Intent extras. On confirm, referer becomes the record's source
     * and extraData is written to a stored preference.
     */
    public String referer, extraData;
    
    /**
     * Asks before deleting. Confirm runs a MenuItemClickListener built from the item, adapter and
     * index; Cancel only dismisses the dialog.
     */
    public static void showDeleteDialog(DownloadAdapter recyclerAdapter, int index, MenuItem item) {
        final View view = LayoutInflater.from(recyclerAdapter.activity).inflate(R.layout.fxdl_simple_custom_dia, null);
        ((TextView) view.findViewById(R.id.fxdl_sc_title)).setText("Delete");
        ((TextView) view.findViewById(R.id.fxdl_sc_text)).setText("Are you sure you want to delete selected item/s?");
        final AlertDialog.Builder builder = new AlertDialog.Builder(recyclerAdapter.activity);
        // Filling builder.P sets the same fields that setView and the button setters would.
        // mViewLayoutResId 0 means no layout resource, so the inflated mView becomes the dialog
        // body.
        final AlertController.AlertParams params = builder.P;
        params.mView = view;
        params.mViewLayoutResId = 0;
        params.mViewSpacingSpecified = false;
        params.mPositiveButtonText = "Confirm";
        params.mPositiveButtonListener = new MenuItemClickListener(item, recyclerAdapter, index);
        params.mNegativeButtonText = "Cancel";
        params.mNegativeButtonListener = new DismissOnClickListener();
        builder.create().show();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // downloadDir is static and shared, so it is refreshed here before the save-location label
        // below reads it.
        DownloadManager.downloadDir = MainActivity.getSaveDirectory(this);
        Intent intent = getIntent();
        Uri data = intent.getData();
        String fileName = intent.getStringExtra("intent_dl_name");
        referer = intent.getStringExtra("intent_dl_from");
        extraData = intent.getStringExtra("extra");
        // A missing URL returns before setContentView, so only the error dialog is shown.
        if (data == null) {
            showMessageDialog(this, "Error", "Invalid URL detected.");
            return;
        }
        if (fileName == null) {
            fileName = data.getLastPathSegment();
            if (fileName == null) {
                showMessageDialog(this, "Error", "Invalid file name detected");
                return;
            }
        }
        // hide the title bar
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Comes after the window feature request, which the framework accepts only before content
        // is set.
        this.setContentView(R.layout.fxdl_dl_dia);
        ((TextView)this.findViewById(R.id.fxdl_dl_dia_save_loc)).setText(new StringBuilder().append("Save to: ").append(DownloadManager.downloadDir).toString());
        this.loadingBar = (ProgressBar) this.findViewById(R.id.fxdl_dl_dia_loading);
        this.fileNameInput = (EditText) this.findViewById(R.id.fxdl_dl_dia_name);
        this.urlInput = (EditText) this.findViewById(R.id.fxdl_dl_dia_url);
        this.fileNameInput.setText(fileName);
        this.urlInput.setText(data.toString());
        // Touches outside the window no longer finish the activity, so a stray tap does not lose
        // the entered data.
        this.setFinishOnTouchOutside(false);
        // DialogLoadTask receives this activity and runs on the thread pool executor, so it is not
        // queued behind other AsyncTasks on the default serial executor; dataReady stays false
        // meanwhile.
        if (DownloadManager.downloads == null) {
            this.loadingBar.setVisibility(View.VISIBLE);
            new DialogLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            return;
        }
        this.dataReady = true;
    }
    
    /**
     * Validates the input, fixes up the file name, then builds, stores and queues a new
     * DownloadRecord under a fresh id.
     */
    public void confirm(final View view) {
        if (!this.dataReady) {
            showMessageDialog(this, "Message", "Loading...\n\nPlease wait for a second or more...");
            return;
        }
        String name = this.fileNameInput.getText().toString().trim();
        final String url = this.urlInput.getText().toString().trim();
        // Both fields are checked after trimming, so input made only of whitespace counts as
        // empty.
        if (name.equals("") || url.equals("")) {
            showMessageDialog(this, "Error", "Invalid file name or url detected.");
            return;
        }
        // append the extension taken from the url when the file name has none
        int dotIndex = name.lastIndexOf(".");
        if (dotIndex == -1 || name.substring(dotIndex).length() < 2) {
        	String lastPathSegment = Uri.parse(url).getLastPathSegment();
        	if(lastPathSegment != null) {
        		int extIndex = lastPathSegment.lastIndexOf(".");
        		if (extIndex != -1) {
        			String extension = lastPathSegment.substring(extIndex);
        			if (!name.endsWith(extension)) {
        				name = name + extension;
        			}
        		}
        	}
        }
        // keep only the file name part so the download stays in the save directory
        name = new File(name).getName();
        // getName keeps only the text after the last separator, so ../../x.mp4 becomes x.mp4. What
        // is left must still be a real name, not empty, . or ..
        if (name.equals("") || name.equals(".") || name.equals("..")) {
            showMessageDialog(this, "Error", "Invalid file name detected");
            return;
        }
        // finish only schedules the close, so the rest of this method still runs and still uses
        // this activity as a Context.
        this.finish();
        String referer = this.referer;
        String extraData = this.extraData;
        // -1 marks the thread count as not loaded. The stored preference is tried first, and if it
        // is also absent, DownloadDefaults.minThreads is used.
        if (DownloadManager.threadCount == -1) {
            DownloadManager.threadCount = FileOps.storedIntPref(this, DownloadManager.threadsPrefKey, -1);
            if (DownloadManager.threadCount == -1) {
                DownloadManager.threadCount = DownloadDefaults.minThreads;
            }
        }
        int loadThreadCount = DownloadManager.threadCount;
        // The same id serves as the key in DownloadManager.downloads, as the record's startTime
        // and as the argument to FfmpegMerge.extraKey.
        long id = DownloadManager.nextId();
        DownloadRecord downloadInfo = new DownloadRecord();
        // Passed on only when present, keyed by FfmpegMerge.extraKey of this download's id.
        if (extraData != null) {
            FileOps.storedPrefString(this, FfmpegMerge.extraKey(Long.valueOf(id)), extraData);
        }
        downloadInfo.startTime = id;
        downloadInfo.title = name;
        downloadInfo.url = url;
        downloadInfo.source = referer;
        downloadInfo.threads = loadThreadCount;
        // The record is put in the shared map and saved before it is enqueued.
        DownloadManager.downloads.put(id, downloadInfo);
        FileOps.saveDownload(this, downloadInfo);
        DownloadManager.enqueue(this, downloadInfo, true);
    }
    
    public void cancel(final View view) {
        this.finish();
    }
    
    /**
     * Shows a seek bar for the thread count, with its label kept in step by
     * ThreadCountChangeListener. The bar starts at the current count, which is loaded the same way
     * as in confirm.
     */
    public static void showSettingsDialog(Context context, final LibraryAdapter libraryAdapter) {
        if (DownloadManager.threadCount == -1) {
            DownloadManager.threadCount = FileOps.storedIntPref(context, DownloadManager.threadsPrefKey, -1);
            if (DownloadManager.threadCount == -1) {
                DownloadManager.threadCount = DownloadDefaults.minThreads;
            }
        }
        View view = LayoutInflater.from(context).inflate(R.layout.fxdl_settings_dia, null);
        TextView label = (TextView) view.findViewById(R.id.dl_settings_text);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.fxdl_settings_progress);
        label.setText(FileOps.fromHtml("No. of threads : <b>" + DownloadManager.threadCount + "</b>"));
        seekBar.setProgress(DownloadManager.threadCount);
        seekBar.setOnSeekBarChangeListener(new ThreadCountChangeListener(label));
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertController.AlertParams params = builder.P;
        params.mView = view;
        params.mViewLayoutResId = 0;
        params.mViewSpacingSpecified = false;
        params.mNegativeButtonText = "Cancel";
        params.mNegativeButtonListener = new DismissOnClickListener();
        params.mPositiveButtonText = "Apply";
        // Apply gets no click listener here. Instead the dialog, seek bar, context and adapter go
        // to ThreadCountDialogListener, which runs when the dialog is shown.
        params.mPositiveButtonListener = null;
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new ThreadCountDialogListener(dialog, seekBar, context, libraryAdapter));
        dialog.show();
    }
    
    /**
     * One-button dialog used here for the error and status messages; Ok only dismisses.
     */
    public static void showMessageDialog(Context context, String title, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.fxdl_simple_custom_dia, null);
        ((TextView) view.findViewById(R.id.fxdl_sc_title)).setText(title);
        ((TextView) view.findViewById(R.id.fxdl_sc_text)).setText(message);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertController.AlertParams params = builder.P;
        params.mView = view;
        params.mViewLayoutResId = 0;
        params.mViewSpacingSpecified = false;
        params.mPositiveButtonText = "Ok";
        params.mPositiveButtonListener = new DismissOnClickListener();
        builder.create().show();
    }
}
