package app.download.task2;

import android.text.Spanned;

import fb.downloader.bitmatic.R;

/**
 * Row display fields. A value of -1 in downloadId, progress or total means unset.
 */
public class DownloadInfo {
    public boolean running, hidden, resumable, checked;
    public long downloadId = -1;
    public int progress = -1, total = -1, icon = R.drawable.fxdl_ic_file_d;
    public String timeLeft, name, speed, mimeType;

    public Spanned statusText;
}
