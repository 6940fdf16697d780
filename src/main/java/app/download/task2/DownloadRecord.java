/*
 * Plain mutable holder for one download's fields, with no behaviour of its own; numeric fields
 * start at -1 while threads starts at 1.
 */
package app.download.task2;

import android.text.Spanned;

public class DownloadRecord {
    public long startTime = -1;
    public int threads = 1;
    public long queuedAt = -1;
    public int state = -1;
    public int percent = -1;
    public long totalSize = -1;
    public String speedText;
    public String error;
    public String filePath;
    public String extraUrl;
    public String origUrl;
    public Spanned progressText;
    public String source;
    public String url;
    public String timeText;
    public String title;
    public boolean running;
    public boolean resumable;
}
