package app.download.task2;

import android.text.Spanned;

import fb.downloader.bitmatic.R;

/**
 * Row display fields. A value of -1 in downloadId, state or percent means unset.
 */
public class DownloadInfo {
    public boolean running, highlighted, resumable, checked;
    public long downloadId = -1;
    public int state = -1, percent = -1, icon = R.drawable.fxdl_ic_file_d;
    public String timeLeft, name, speed, mimeType;

    public Spanned statusText;
}
