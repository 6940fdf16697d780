/*
 * Plain holder for one download's list position, name, path, folder, extra and source. Note the
 * constructor takes folder before extra and source.
 */
package app.download.ui;

public class DownloadRequest {
    public int position;
    public String name;
    public String path;
    public String extra;
    public String source;
    public String folder;

    public DownloadRequest(int position, String name, String path, String folder, String extra, String source)
    {
        this.position = position;
        this.name = name;
        this.path = path;
        this.extra = extra;
        this.source = source;
        this.folder = folder;
    }
}
