package app.download.task;

import android.os.AsyncTask;
import android.text.format.Formatter;
import android.view.View;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.axfm.FolderActivity1;
import fb.downloader.bitmatic.axfm.FolderActivityExo;

import java.io.File;

/**
 * The player's info: builds the "Key=Value" records joined by "<|>" off the main thread, as
 * FolderActivityImageViewer.info_btn does for images, then shows them in a dialog titled "Info".
 * The duration comes from the file manager's duration cache when it holds the file.
 */
public final class FileInfoTask extends AsyncTask<Void, Void, String> {
    public final FolderActivityExo activity;

    public FileInfoTask(FolderActivityExo activity) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... voids) {
        File file = activity.mediaFile;
        String mime = activity.mediaMime;
        String duration = FolderActivity1.durations.get(FileOps.makeKey(file.getName(), file.length()));
        String text = FileOps.appendMediaInfo("File=" + file.getName(), duration == null ? null : duration.trim(),
                file, mime != null && mime.startsWith("video"));
        return text + "<|>Type=" + mime + "<|>Size=" + Formatter.formatFileSize(activity, file.length())
                + "<|>Added=" + FileOps.formatDate(file.lastModified()) + "<|>Storage=" + file.getParent();
    }

    @Override
    public void onPostExecute(String markup) {
        // playerView is null once the activity is destroyed; no dialog then.
        if (activity.playerView != null) {
            activity.progressBar.setVisibility(View.GONE);
            FileOps.showInfoListDialog(activity, "Info", markup);
        }
    }
}
