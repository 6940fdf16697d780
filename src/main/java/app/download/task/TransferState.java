/*
 * Groups a FileInfo tally with cancel and direct-delete flags and a string-to-string map of write
 * modes.
 */
package app.download.task;

import java.util.HashMap;

public class TransferState
{
    public FileInfo info;
    public boolean directDelete;
    public boolean cancelled;
    public HashMap<String,String> writeModes;
    public String sameStorage;
}
