/*
 * Sets up the folder list the first time it is shown. The first run while durationsLoaded is false
 * reads key=value lines from the app files dur_file.txt and then dur_tmp.txt into the static
 * FolderActivity1.durations map, so later values replace earlier ones. It then loads the items,
 * creates a new FolderAdapter and builds a Glide RecyclerViewPreloader, all on the background
 * thread. onPostExecute starts SaveDurationTask when dur_tmp.txt held more than threshold entries.
 * It then attaches the preloader and the adapter to recyclerView and builds the path bar.
 */
package app.download.task;

import android.os.AsyncTask;
import android.view.View;

import app.download.ui.ImageRequestManager;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.axfm.FolderActivity1;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.FixedPreloadSizeProvider;

public final class FolderOpenTask extends AsyncTask {
    public final FolderActivity1 activity;
    public final String folderPath;
    public final ArrayList files;
    /**
     * Counts the valid lines read from dur_tmp.txt; it is compared with threshold both here and in
     * onPostExecute.
     */
    public int savedCount = 0;
    public int threshold = 150;
    
    public FolderOpenTask(FolderActivity1 activity, String folderPath, ArrayList files) {
        this.activity = activity;
        this.folderPath = folderPath;
        this.files = files;
    }
    
    @Override
    public Object doInBackground(Object[] params) {
        Object[] nothing = params;

        if(!FolderActivity1.durationsLoaded) {
            // The flag is set before reading, so later tasks skip this block even when this read
            // failed.
            FolderActivity1.durationsLoaded = true;
            // Load cached durations, then saved durations; a read error skips the rest
            FileInputStream durFile = null;
            FileInputStream savedDurFile = null;
            int savedDurCount = 0;

            try {
                if (activity.getFileStreamPath("dur_file.txt").exists()) durFile = activity.openFileInput("dur_file.txt");
                StringBuilder strBuild = new StringBuilder();
                int token;

                // Each byte is read as one char; the text is decoded as UTF-8, as written, below.
                while (durFile != null && (token = durFile.read()) != -1) {
                    strBuild.append((char) token);
                }

                // Re-encoding the chars as ISO-8859-1 restores the raw bytes; e.g. bytes 0xC3 0xA9
                // become two chars, then decode as UTF-8 to "é".
                String[] lines = new String(strBuild.toString().getBytes("ISO-8859-1"), "UTF-8").split("\n");

                for (String line : lines) {
                    String[] parts = line.split(Pattern.quote("="));

                    // Lines without exactly one '=' are skipped; "a=b=c" gives three parts, and
                    // "a=" gives one, because split drops trailing empty strings.
                    if (parts.length == 2) {
                        FolderActivity1.durations.put(parts[0], parts[1]);
                    }
                }

                // This file is read second, so its values replace those from dur_file.txt for the
                // same keys.
                if (activity.getFileStreamPath("dur_tmp.txt").exists()) savedDurFile = activity.openFileInput("dur_tmp.txt");
                strBuild = new StringBuilder();

                while (savedDurFile != null && (token = savedDurFile.read()) != -1) {
                    strBuild.append((char) token);
                }

                lines = new String(strBuild.toString().getBytes("ISO-8859-1"), "UTF-8").split("\n");

                for (String line : lines) {
                    String[] parts = line.split(Pattern.quote("="));

                    if (parts.length == 2) {
                        savedDurCount++;
                        FolderActivity1.durations.put(parts[0], parts[1]);
                    }
                }
            } catch (FileNotFoundException ex) {
            } catch (IOException ex) {
            } finally {
                try {
                    if (durFile != null) durFile.close();
                    if (savedDurFile != null) savedDurFile.close();
                } catch (IOException ex2) {
                }
            }

            // If an exception stopped the reading, this holds only the lines counted before it.
            savedCount = savedDurCount;

            // With more than 150 valid entries, dur_tmp.txt is deleted here and SaveDurationTask
            // is started in onPostExecute.
            if (savedCount > threshold) {
                File durTempFile = activity.getFileStreamPath("dur_tmp.txt");

                if (durTempFile.exists()) {
                    durTempFile.delete();
                }
            }
        }

        int sortOrder = activity.sortOrder;

        // The root path is loaded with sort order -1, the same value FolderLoadTask uses for
        // storage roots.
        if (folderPath != null && folderPath.equals(FolderActivity1.rootPath)) {
            sortOrder = -1;
        }

        ArrayList<FileItem> items;

        if (files != null) {
            items = FileOps.loadFileItems(activity, files, sortOrder);
        } else {
            items = FileOps.loadFolderItems(activity, folderPath, sortOrder);
        }

        ImageRequestManager imageManager = FileOps.getRequests(activity);
        // The adapter is assigned to activity.adapter on the background thread; it is attached to
        // the RecyclerView only in onPostExecute.
        activity.adapter = new FolderAdapter(activity, items, imageManager);
        FixedPreloadSizeProvider sizeProvider = new FixedPreloadSizeProvider<>(FolderActivity1.itemWidth, FolderActivity1.itemHeight);

        // Preloads images for 15 items ahead, each with the fixed itemWidth by itemHeight size.
        return new RecyclerViewPreloader<>(imageManager, activity.adapter, sizeProvider, 15);
    }

    @Override
    public void onPostExecute(Object result) {
        RecyclerViewPreloader preloader = (RecyclerViewPreloader) result;
        super.onPostExecute(preloader);

        // Started before the destroyed check, so it runs even when the activity is already gone.
        if (savedCount > threshold) {
            new SaveDurationTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        if (activity.destroyed) return;

        if (activity.emptyView != null && activity.adapter.itemCount == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
        }

        if (preloader != null) {
            activity.recyclerView.addOnScrollListener(preloader);
        }

        boolean showProgress = true;

        // keepProgress is used once: it is cleared here, and only this time the progress bar stays
        // visible.
        if (activity.extraState != null && activity.extraState.keepProgress) {
            activity.extraState.keepProgress = false;
            showProgress = false;
        }

        if (showProgress) activity.progressBar.setVisibility(View.GONE);
        activity.recyclerView.setAdapter(activity.adapter);
        FolderUtils.showItemCount(activity.adapter);
        FileOps.buildPathBar(activity, folderPath);
        activity.pathScroll.setTag(folderPath);
        activity.updateWarningVisibility();
    }
}
