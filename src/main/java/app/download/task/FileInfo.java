package app.download.task;

import java.io.File;

/**
 * Counts and byte sizes start at zero; only the three flags are set at construction.
 */
public class FileInfo {
    public File file;
    public int folderCount = 0;
    public int fileCount = 0;
    public int processed = 0;
    public long totalBytes = 0;
    public long usedBytes = 0;
    public long currentSize = 0;
    public boolean selectable;
    public boolean highlighted;
    public boolean hidden;

    public FileInfo(boolean selectable, boolean highlighted, boolean hidden) {
        this.selectable = selectable;
        this.highlighted = highlighted;
        this.hidden = hidden;
    }
}
