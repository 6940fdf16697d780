/*
 * Runs a copy, move or delete of file-list items on a background thread, reporting progress in a
 * dialog and posting results back to the UI thread. Callers set targetFolder, the operation flags,
 * mode, treeUri and fromSelection before run(). run() first builds the item list, either from the
 * adapter's stored selection or from FileOps.collectSelected, and dismisses the dialog through
 * DismissRunnable when that list is empty. It then works out whether deletions can use plain File
 * calls or need per-root write modes, keeps that and the FileInfo totals in the shared
 * TransferState, and starts a one-second ProgressTimerTask. Each item goes through the Storage
 * Access Framework when treeUri is set, and through FileOps.processFileOrFolder or deleteSource
 * otherwise; CompletionRunnable receives the failed files and the last error.
 */
package app.download.task;

import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.text.format.Formatter;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.axfm.FolderActivity1;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileOperationTask implements Runnable  {

    public FolderActivity1 activity;
    public FolderAdapter adapter;
    /**
     * May be null, in which case tarFile is null for every item and no target is built.
     */
    public File targetFolder;
    public boolean copy;
    public boolean move;
    public boolean deleteOnly;
    /**
     * When set, every item takes the DocumentsContract branch of the main loop, and a move no
     * longer counts a writable source as enough for directDelete.
     */
    public Uri treeUri;
    public CommandDialog progressDialog;
    public TransferState state;

    /**
     * Conflict rule read in run(): 1 always takes a free name for a clashing target, and 0 does
     * the same except on Android O and later without treeUri. In a fromSelection run, 2 moves
     * items whose target already exists out of files. Other values keep the clashing target path.
     * The value is also passed to FileOps.collectSelected.
     */
    public int mode = -1;
    public boolean fromSelection;
    /**
     * If a caller fills this before a fromSelection run, the stored selection is not read, except
     * that a move into the items' own folder replaces it with an empty list.
     */
    public ArrayList<FileItem> files;
    /**
     * Targets that exist after their item is handled, excluding a clashing target kept in place
     * under mode 0. It is created only for copies and moves, and outside fromSelection only when
     * targetFolder is the activity's current path.
     */
    public ArrayList<File> createdFolders;
    /**
     * Items whose source no longer exists after handling; created for deletes and for moves not
     * started from the stored selection.
     */
    public ArrayList<FileItem> retained;

    /**
     * The activity is taken from the adapter, so the adapter must already be attached to one.
     */
    public FileOperationTask(FolderAdapter adapter, CommandDialog progressDialog, TransferState state) {
        this.activity = adapter.activity;
        this.adapter = adapter;
        this.progressDialog = progressDialog;
        this.state = state;
    }

    @Override
    public void run()
    {
        // Background priority lets the UI thread take precedence over long transfers.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // path may be null. A null path makes moves check storage per item and skips the
        // source-writability test below.
        final String path = activity.getValidPath();

        // With fromSelection, items come from adapter.backupItems, the stored selection. Otherwise
        // they come from the current selection.
        if(fromSelection) {
            ArrayList<FileItem> pasteList = new ArrayList<>();
            if(move)
            {
                // A move whose target is the folder the stored items already sit in, judged by the
                // first item only, moves nothing: every item goes to pasteList and files becomes
                // empty. backupItems must hold at least one item here.
                if(adapter.backupItems.get(0).file.getParent().equals(targetFolder.getAbsolutePath()))
                {
                    pasteList.addAll(adapter.backupItems);
                    files = new ArrayList<>();
                }
            }

            if(files == null)
            {
                ArrayList<FileItem> selection = adapter.backupItems;
                File folder = targetFolder;
                if(mode == 2)
                {
                    // Runs from the end so removing index i never shifts an item not yet checked.
                    // For example, with items [a, b, c] where only b's target exists, b goes to
                    // pasteList and files ends as [a, c].
                    for (int i = selection.size() - 1; i > -1; i--) {
                        FileItem fileItem = selection.get(i);
                        File sourceFile = fileItem.file;
                        File tarFile = new File(folder, sourceFile.getName());
                        if(tarFile.exists())
                        {
                            selection.remove(i);
                            pasteList.add(fileItem);
                        }
                    }
                }
                // files is the same list object as backupItems, so clearing the adapter's
                // reference below leaves files intact.
                files = selection;
            }
            adapter.backupItems = null;

            // The list is refreshed only if it has not been reloaded since the cut, i.e. loadCount
            // still equals cutLoadCount.
            if(move && pasteList.size() > 0 && adapter.loadCount == activity.cutLoadCount) {
                activity.runOnUiThread(new ListUpdateRunnable(this, pasteList));
            }
        } else {
            // A move into the path already shown yields no work. Otherwise collectSelected gathers
            // the selected items for this target and mode.
            files = (move && path != null && path.equals(targetFolder.getAbsolutePath())) ? new ArrayList<FileItem>()
                    : FileOps.collectSelected(adapter, targetFolder, mode);
        }

        final int filesCount = files.size();
        // With no items, the dialog is dismissed on the UI thread and no timer is ever started.
        if(filesCount < 1)
        {
            activity.runOnUiThread(new DismissRunnable(this));
            return;
        }

        if(deleteOnly) retained = new ArrayList<>();

        //-------- This section is for both copy and move ------
        if(copy || move)
        {
            if(!fromSelection)
            {
                if(targetFolder.getAbsolutePath().equals(activity.getCurrentPath()))
                {
                    createdFolders = new ArrayList<>();
                }
                if(move) retained = new ArrayList<>();
            }
            else
            {
                createdFolders = new ArrayList<>();
            }
        }

        // Chooses the storage mode for deletes and moves. state.sameStorage caches whether source and
        // target share a storage root ("yes"/"no"); "check" means decide per item. state.directDelete
        // means plain File calls are enough.
        if(deleteOnly || move)
        {
            if(path != null)
            {
                // The first item stands for the whole batch: its parent decides sameStorage and
                // directDelete. files cannot be empty here because of the check above.
                File src = files.get(0).file;
                String sourceFolder = src.getParent();

                if(move)
                {
                    state.sameStorage = FileOps.isInStorageRoot(sourceFolder, targetFolder.getAbsolutePath()) ? "yes" : "no";
                }

                // Plain File deletes are chosen when the source folder is writable, except for a
                // move that writes through treeUri.
                if(SafUtils.isWritable(sourceFolder) && !(move && treeUri != null)) state.directDelete = true;
            }
            else
            {
                // Without a path the source folder is not known up front, so the SAF branch calls
                // isInStorageRoot for each item.
                if(move) state.sameStorage = "check";
            }

            if(!state.directDelete)
            {
                // Each SAF root gets a write mode: normal when writable as a file, otherwise the
                // string of the tree URI from getSafUri on Lollipop and later, or no_write. For
                // example, one writable root plus one card with a granted tree gives one normal
                // value and one URI value, so directDelete ends false.
                for(String root : SafUtils.safRoots)
                {
                    String value = "normal";
                    if(state.writeModes == null) state.writeModes = new HashMap<>();
                    if(!SafUtils.isWritable(root))
                    {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        {
                            Uri safUri = SafUtils.getSafUri(activity, root, true, false);
                            value = safUri != null ? safUri.toString() : "no_write";
                        }
                        else value = "no_write";
                    }
                    state.writeModes.put(root, value);
                }

                // writeModes stays null only when safRoots is empty and no earlier run filled it;
                // directDelete then stays false.
                if(state.writeModes != null)
                {
                    state.directDelete = true;

                    // stays selected only when every root is writable the normal way
                    for (String value : state.writeModes.values()) {
                        if(!value.equals("normal"))
                        {
                            state.directDelete = false;
                            break;
                        }
                    }
                }
            }
        }

        // info.sumSizes, set through this constructor, decides whether file lengths are added to
        // totalBytes below.
        final FileInfo info = new FileInfo(false, true, true);

        for (FileItem anItem : files) {
            File file = anItem.file;
            // scanFolder adds a folder's contents to info here. In the SAF branch it is called
            // with a list instead, to collect the folder's children.
            if(file.isDirectory()) FileOps.scanFolder(file, null, info);
            else
            {
                info.fileCount++;
                if(info.sumSizes) info.totalBytes += file.length();
            }
        }

        // The same info object is handed to updateProgressLabel calls and to the progress timer.
        state.info = info;

        if(info.totalBytes < 1)
        {
            // A floor of 1 keeps the total given to the formatter and to ProgressTimerTask
            // nonzero, for example when every item is an empty file.
            info.totalBytes = 1;
        }
        final String size = Formatter.formatFileSize(activity, info.totalBytes);

        // The timer thread first runs ProgressTimerTask after one second, then every second. It
        // reads the same info and the formatted total until the timer is cancelled after the loop.
        Timer timer = new Timer();
        timer.schedule(new ProgressTimerTask(this, info, size), 1000, 1000);

        ArrayList<File> failedFiles = new ArrayList<>();
        // error holds the most recent error and is what CompletionRunnable receives; it is not
        // cleared between items.
        String error = null;
        File tarFile;
        File srcFile;
        boolean folderExists = true;

        final CommandDialog dialog = progressDialog;
        final TransferState state = this.state;
        final File tarFolder = targetFolder;
        final boolean usingSaf = (treeUri != null);
        final boolean isCopy = copy;
        final boolean isMove = move;
        final boolean isDelete = deleteOnly;
        final FolderActivity1 act = activity;

        main_loop:
        for (FileItem anItem : files)
        {
            // Setting state.cancelled stops the task before the next item.
            if(state.cancelled) break main_loop;

            srcFile = anItem.file;
            // For example, moving /sdcard/A/pic.jpg into /sdcard/B gives tarFile /sdcard/B/pic.jpg
            // before any conflict handling.
            tarFile = targetFolder != null ? new File(tarFolder, srcFile.getName()) : null;
            folderExists = true;

            if(tarFile != null && tarFile.exists())
            {
                if(mode == 1) // rename
                {
                    tarFile = FolderUtils.nextAvailableFile(targetFolder, srcFile.getName());
                }
                else if(mode == 0)
                {

                    // On Android O and later without treeUri, mode 0 keeps the clashing path and
                    // clears folderExists, so this target is not added to createdFolders.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && treeUri == null)
                    {
                        folderExists = false;
                    }
                    else
                    {
                        tarFile = FolderUtils.nextAvailableFile(targetFolder, srcFile.getName());
                    }
                }
            }

            if(usingSaf)
            {
                final String action;
                final boolean isSamePath;
                if(isMove)
                {
                    // Whether source and target share a storage root, taken from the cache or
                    // computed per item when state.sameStorage is "check".
                    isSamePath = state.sameStorage.equals("yes") ? true : state.sameStorage.equals("no") ? false : FileOps.isInStorageRoot(srcFile.getAbsolutePath(), tarFolder.getAbsolutePath());
                    // action is used only in the child-folder error message below.
                    action = "Move";
                }
                else
                {
                    action = "Copy";
                    isSamePath = false;
                }

                if(srcFile.isDirectory())
                {
                    // scanFolder fills children with the entries under srcFile, for the per-child
                    // work below.
                    ArrayList<File> children = new ArrayList<>();
                    FileOps.scanFolder(srcFile, children, null);

                    if(isCopy || isMove)
                    {
                        String name = tarFile.getName();
                        // A move walks the children in the reverse of scanFolder's order. Each
                        // child's source is deleted right after that child copies without error.
                        if(isMove) Collections.reverse(children);
                        error = null;
                        for (File child : children)
                        {
                            if(state.cancelled) break;

                            // Maps a source path onto the target by swapping the leading
                            // source-folder path, ignoring case, for the target name. With source
                            // /s/A, child /s/A/x/y and name A2, relative is A2/x/y. Pattern.quote
                            // and Matcher.quoteReplacement keep regex characters and $ in paths
                            // literal.
                            String relative = child.getAbsolutePath().replaceFirst("(?i)^" + Pattern.quote(srcFile.getAbsolutePath()), Matcher.quoteReplacement(name));
                            File tarChild = new File(tarFolder, relative);
                            Uri childUri;
                            if(!tarChild.exists())
                            {
                                // create the missing folders as documents, outermost first
                                ArrayList<File> missingFolders = new ArrayList<>();
                                missingFolders.add(tarChild);
                                // Climbs only until the first existing ancestor, so only missing
                                // levels get created.
                                for (File ancestor = tarChild.getParentFile(); ancestor != null && !ancestor.exists(); ancestor = ancestor.getParentFile()) {
                                    missingFolders.add(ancestor);
                                }
                                // For example, if /t exists but /t/A and /t/A/x do not, the list
                                // [/t/A/x, /t/A] is reversed so /t/A is created before /t/A/x.
                                if(missingFolders.size() > 1) Collections.reverse(missingFolders);

                                childUri = null;
                                for (File folder : missingFolders) {
                                    File parentFolder = folder.getParentFile();
                                    String folderName = folder.getName();
                                    Uri parentUri = FileOps.toDocumentUri(treeUri, parentFolder);
                                    if (parentUri != null) {
                                        try {
                                            childUri = DocumentsContract.createDocument(act.getContentResolver(), parentUri, "vnd.android.document/directory", folderName);
                                        } catch (FileNotFoundException e) {
                                            childUri = null;
                                        }
                                    } else {
                                        childUri = null;
                                    }
                                    // The first failed level stops the chain. childUri then stays
                                    // null and the child is reported as failed below.
                                    if(childUri == null) break;
                                }
                            }
                            else
                            {
                                // An existing target folder is addressed by its document URI under
                                // treeUri.
                                childUri = FileOps.toDocumentUri(treeUri, tarChild);
                            }

                            if(childUri != null)
                            {
                                if(isCopy)
                                {
                                    // The copy call passes false, false where the move call below
                                    // passes true and isSamePath.
                                    error = FileOps.copyFolderSaf(act, child, tarFolder, tarChild, treeUri, childUri, failedFiles, dialog, state, false, false);
                                    if(state.cancelled) break;
                                }
                                else
                                {
                                    error = FileOps.copyFolderSaf(act, child, tarFolder, tarChild, treeUri, childUri, failedFiles, dialog, state, true, isSamePath);
                                    if(state.cancelled) break;
                                    // The source child is removed only after its copy returned no
                                    // error, using the per-root writeModes.
                                    if(error == null) FileOps.deleteSource(act, child, state.writeModes);
                                }

                                // Other errors let the next child proceed; a missing target folder
                                // or full storage ends this folder's loop.
                                if(error == null || (!error.equals("Target Folder Not Found") && !error.equals("Insufficient Storage"))) continue;
                                break;
                            }

                            // Reached only when no document URI could be obtained for the target
                            // child. The child is recorded and the loop goes on.
                            error = "Error: [SAF CM]" + action + " child folder uri creation failure";
                            failedFiles.add(child);
                        }
                    }
                    else if(isDelete)
                    {
                        // Sorts longest paths first. A path inside a folder is always longer than
                        // the folder's own path, so contents come before their parents; for
                        // example, /s/A/x (6 characters) sorts before /s/A (4).
                        Collections.sort(children, new PathLengthComparator(false));
                        error = null;
                        delete_loop:
                        for (File child : children)
                        {
                            if(state.cancelled) break;

                            // Only plain files directly in this folder are deleted here, before
                            // the folder itself. Subfolders wait for their own turn in children.
                            File[] entries = child.listFiles();
                            if(entries != null)
                            {
                                for (File entry : entries) {
                                    if(state.cancelled) break delete_loop;
                                    if(!entry.isDirectory())
                                    {
                                        FileOps.updateProgressLabel(act, dialog, entry, tarFile, state.info);
                                        error = FileOps.deleteSaf(act, entry, treeUri, null);
                                        if(error != null)
                                        {
                                            failedFiles.add(entry);
                                            // The first failed file stops this folder's entries.
                                            // error is then non-null, so the folder is recorded as
                                            // failed too and the whole delete ends.
                                            break;
                                        }
                                    }
                                }
                            }

                            if(error == null)
                            {
                                error = FileOps.deleteSaf(act, child, treeUri, null);
                                if(error == null) continue;
                            }
                            failedFiles.add(child);
                            break;
                        }
                    }
                    else
                    {
                        error = null;
                    }
                }
                else
                {
                    // A single file gets its progress label, then one SAF call that matches the
                    // operation.
                    FileOps.updateProgressLabel(act, dialog, srcFile, tarFile, state.info);
                    if(isCopy) error = FileOps.copyToSafTarget(act, srcFile, tarFolder, treeUri, null, tarFile.getName());
                    else if(isDelete) error = FileOps.deleteSaf(act, srcFile, treeUri, null);
                    else if(isMove) error = FileOps.moveOrCopyFileSaf(act, srcFile, tarFolder, isSamePath, treeUri, null, tarFile.getName(), state);
                    else error = null;

                    if(error != null)
                    {
                        failedFiles.add(srcFile);
                        if(isCopy || isMove)
                        {
                            // A failure is narrowed for copies and moves: a vanished target folder
                            // comes first, then lack of space for this file. Both messages end
                            // main_loop below.
                            if(!tarFolder.exists()) error = "Target Folder Not Found";
                            if(!error.equals("Target Folder Not Found") && FolderUtils.lacksSpace(tarFolder.getAbsolutePath(), srcFile)) error = "Insufficient Storage";
                        }
                    }
                }
            }
            else
            {
                if(isDelete)
                {
                    // When not every root is plain-writable, each deletion follows the per-root
                    // mode in state.writeModes.
                    if(!state.directDelete)
                    {
                        FileOps.deleteSource(activity, srcFile, state.writeModes);
                    }
                    else
                    {
                        // processFileOrFolder receives all three operation flags, failedFiles and
                        // the shared state, and returns this item's error.
                        error = FileOps.processFileOrFolder(srcFile, tarFile, tarFolder, failedFiles, isCopy, isMove, isDelete, act, dialog, state);
                    }
                }
                else error = FileOps.processFileOrFolder(srcFile, tarFile, tarFolder, failedFiles, isCopy, isMove, isDelete, act, dialog, state);
            }

            // items that are gone from their source
            if(retained != null && !srcFile.exists()) retained.add(anItem);

            // targets that now exist
            if(createdFolders != null && folderExists && tarFile.exists()) createdFolders.add(tarFile);

            // Only these two errors end the whole run. Any other failure stays in failedFiles and
            // the next item is tried.
            if(error != null && (isCopy || isMove))
            {
                if(error.equals("Target Folder Not Found") || error.equals("Insufficient Storage")) break main_loop;
            }
        }

        // The timer is stopped before CompletionRunnable is posted, so no progress update follows
        // the completion handling.
        timer.purge();
        timer.cancel();
        activity.runOnUiThread(new CompletionRunnable(this, failedFiles, error));
    }
}
