package app.download.task;

import java.util.HashMap;

/**
 * Plain holder with no logic; fields start at Java defaults.
 */
public class FolderState
{
    public FileInfo info;
    public boolean selected;
    public boolean cancelled;
    public HashMap<String,String> extras;
    public String path;
}
