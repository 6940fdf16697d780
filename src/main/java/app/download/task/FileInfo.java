/*
 * Holds counts and byte totals for a file operation, with three flags set once in the constructor
 * that are named for what is to be counted.
 */
package app.download.task;

import java.io.File;

public class FileInfo {
    public File currentFile;
    public int folderCount = 0;
    public int fileCount = 0;
    public int processed = 0;
    public long totalBytes = 0;
    public long doneBytes = 0;
    public long currentSize = 0;
    public boolean countFolders;
    public boolean countFiles;
    public boolean sumSizes;

    public FileInfo(boolean countFolders, boolean countFiles, boolean sumSizes) {
        this.countFolders = countFolders;
        this.countFiles = countFiles;
        this.sumSizes = sumSizes;
    }
}
