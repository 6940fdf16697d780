package app.download.task2;

import android.text.Spanned;

/**
 * Plain mutable record of one download; -1 in the numeric fields marks a value not yet known or
 * set.
 */
public class DownloadInfo2 {
    public long startTime = -1;
    public int priority = 1;
    public long totalBytes = -1;
    public int state = -1;
    public int retryCount = -1;
    public long lastModified = -1;
    public String fileName;
    public String referer;
    public String cookies;
    public String userAgent;
    public String errorMessage;
    public Spanned description;
    public String source;
    public String url;
    public String mimeType;
    public String title;
    public boolean paused;
    public boolean completed;
}
