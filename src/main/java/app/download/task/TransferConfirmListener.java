/*
 * Handles the folder picker's confirm button. It finds the selected folder in the StorageAdapter,
 * then either starts a copy or move through FolderUtils.transferFile for a FolderActivity1, or
 * stores the folder as the save location in settings mode. Write access to the target is checked
 * first, either directly or through a SafUtils tree URI on Lollipop and later, and any URI found
 * is passed to the transfer. Errors open a dialog and keep the picker open, the "error_perm"
 * marker skips that dialog, and success dismisses the picker.
 */
package app.download.task;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.AppSettingsActivity;
import fb.downloader.bitmatic.MainActivity;
import fb.downloader.bitmatic.axfm.FolderActivity1;

import java.io.File;

public class TransferConfirmListener implements View.OnClickListener
{
    public final DialogInterface dialog;
    public final TransferDialogShowListener showListener;

    public TransferConfirmListener(TransferDialogShowListener showListener, DialogInterface dialog)
    {
        this.showListener = showListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // With no header tag, the click closes the picker without any transfer or save.
        if(showListener.browser.getHeaderText() == null) {
            dialog.dismiss();
            return;
        }

        // This default message remains when no branch below succeeds or sets its own message, for
        // example when selectedPosition is not below itemCount.
        String errorMsg = "Error - Opps! Some errors occured...";
        StorageAdapter storageAdapter = showListener.browser.adapter;
        // A value of -1 means nothing is selected; that case skips this block and gets a reworded
        // message at the end.
        if(storageAdapter.selectedPosition != -1 && storageAdapter.selectedPosition < storageAdapter.itemCount) {
            File selectedFolder = storageAdapter.files.get(storageAdapter.selectedPosition);
            if(selectedFolder.exists()) {
                if(showListener.browser.context instanceof FolderActivity1) {
                    FolderActivity1 activity = (FolderActivity1) showListener.browser.context;

                    boolean isCopy = false;
                    boolean isMove = false;
                    // Any other value of action leaves both flags false, so the generic errorMsg is
                    // kept.
                    if(showListener.action.equals("copy")) {
                        isCopy = true;
                    } else if(showListener.action.equals("move")) {
                        isMove = true;
                    }

                    if(isCopy || isMove) {
                        String copyMoveError;
                        Uri treeUri;
                        int optionsMode = FolderActivity1.savedCopyMoveAsk;
                        FolderAdapter adapter = activity.adapter;
                        if(isCopy) {
                            // A directly writable target needs no tree URI for copying.
                            if(SafUtils.isWritable(selectedFolder.getAbsolutePath())) {

                                copyMoveError = null;
                                treeUri = null;

                            } else {

                                // Below Lollipop, a non-writable target cannot be copied to at
                                // all.
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    copyMoveError = null;
                                    treeUri = SafUtils.getSafUri(activity, selectedFolder.getAbsolutePath(),
                                            false, false);
                                    if(treeUri == null) {
                                        copyMoveError = "error_perm";
                                    }

                                } else {
                                    copyMoveError = "Error: You can't write to this directory";
                                    treeUri = null;
                                }
                            }

                            if(copyMoveError == null) {
                                FolderUtils.transferFile(selectedFolder, adapter, "copy",
                                        optionsMode, treeUri);
                                errorMsg = null;
                            } else {
                                errorMsg = copyMoveError;
                            }
                        } else if(isMove) {
                            if(SafUtils.isWritable(selectedFolder.getAbsolutePath())) {

                                // A move also takes files out of their source folder, so the
                                // activity's valid path must be writable, either directly or
                                // through a tree URI, even when the target is writable.
                                String validPath = activity.getValidPath();
                                treeUri = null;
                                // A null valid path skips this source check.
                                if(validPath != null && !SafUtils.isWritable(validPath)
                                        && SafUtils.getSafUri(activity, validPath, false, false) == null) {
                                    copyMoveError = "error_perm";
                                } else {
                                    copyMoveError = null;
                                }

                            } else {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    copyMoveError = null;
                                    treeUri = SafUtils.getSafUri(activity, selectedFolder.getAbsolutePath(),
                                            false, false);
                                    if (treeUri == null) {
                                        copyMoveError = "error_perm";
                                    }

                                } else {
                                    copyMoveError = "Error: You can't write to this folder";
                                    treeUri = null;
                                }
                            }

                            if (copyMoveError == null) {
                                FolderUtils.transferFile(selectedFolder, adapter, "move",
                                        optionsMode, treeUri);
                                errorMsg = null;
                            } else {
                                errorMsg = copyMoveError;
                            }
                        }
                    }
                } else {
                    // Outside settings mode, a context that is not a FolderActivity1 only yields a
                    // diagnostic message.
                    if(!showListener.browser.settingsMode) {
                        errorMsg = "Not from FolderActivity (For debugging purpose only)";
                    } else {
                        String currentPath = selectedFolder.getAbsolutePath();
                        String finalPath;
                        // A writable folder, or one already under Android/data matching the
                        // case-insensitive pattern, is used as it is. Otherwise the Download
                        // folder inside the Android/data subfolder of the chosen storage is used.
                        // Example: a non-writable /storage/X gives
                        // /storage/X/Android/data/<package>/Download if that folder exists or can
                        // be made; if mkdirs fails, the path stops at the package folder.
                        if(SafUtils.isWritable(currentPath)
                                || currentPath.matches("(?i).+Android/data/fb.downloader.bitmatic/.+")) {
                            finalPath = currentPath;
                        } else {
                            finalPath = currentPath + "/Android/data/" + "fb.downloader.bitmatic";
                            File myDownloadsDir = new File(finalPath, "Download");
                            if (myDownloadsDir.exists() || myDownloadsDir.mkdirs()) {
                                finalPath = myDownloadsDir.getAbsolutePath();
                            }
                        }

                        // settingsMode is only true for an AppSettingsActivity context, so this
                        // cast holds.
                        AppSettingsActivity activity = (AppSettingsActivity) showListener.browser.context;
                        // The chosen path goes to three places: the static savePath, FileOps.appPrefString under
                        // "sp_save_loc", and the settings row.
                        MainActivity.savePath = finalPath;
                        FileOps.appPrefString(showListener.browser.context, "sp_save_loc", finalPath);
                        activity.adapter.setRowText(finalPath, 2);

                        errorMsg = null;
                    }
                }
            } else {
                errorMsg = "Error - Selected directory does not exists.\n\n" +
                        "Please dismiss the dialog and reopen again.";
            }
        }
        if(errorMsg != null) {
            if(!errorMsg.equals("error_perm")) {
                // A -1 selection never enters the block above, so it arrives here with the default
                // message, which is replaced by a prompt to pick a folder.
                if(showListener.browser.adapter.selectedPosition == -1) {
                    errorMsg = "No Folder selected. " +
                            "Please select one to proceed further.";
                }
                FileOps.showErrorDialog(showListener.browser.context, "ERROR", errorMsg);
            }
        } else {
            dialog.dismiss();
        }
    }
}
