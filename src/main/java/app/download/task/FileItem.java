package app.download.task;

import java.io.File;

import fb.downloader.bitmatic.R;

/**
 * One row of the file list, filled by FileOps.createFileItem. position is the row's own index
 * while it is selected and -1 otherwise; marked is the last-opened highlight and locked the
 * newly-created one. For a folder, size holds the child count.
 */
public class FileItem {
    public int id;
    public File file, thumbFile;
    public String name, dateText, sizeText, mediaKey, duration;
    public long modified, size;
    public boolean hasThumb, isFolder, marked, locked;
    // kind 1 is an image and 4 an APK. A type with no icon keeps the plain background.
    public int iconRes, backgroundRes = R.drawable.lxfm_transparent, thumbRes = -1, kind;
    public int position = -1;

    public FileItem(int id) {
        this.id = id;
    }
}
