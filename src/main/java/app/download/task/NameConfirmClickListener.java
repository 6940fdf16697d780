/*
 * Validates the typed name, then either renames a FileItem or makes a new folder. It uses plain
 * java.io calls when the parent folder is writable, and DocumentsContract calls on a SafUtils tree
 * URI otherwise (Lollipop and later only). After a rename it updates the activity's cached lists,
 * the search path mapping and the adapter row. After a create it inserts the folder into the
 * picker's StorageAdapter and, when the activity shows the same folder, into its FolderAdapter.
 * Every outcome ends in one place: a message opens an error dialog and keeps the name dialog open,
 * no message dismisses it, and the "error_perm" marker suppresses the error dialog.
 */
package app.download.task;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.axfm.FolderActivity1;
import fb.downloader.bitmatic.axfm.FolderActivitySearch;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Confirm handler shared by the rename and create-folder dialogs. A null item in the show
 * listener means create mode.
 */
public class NameConfirmClickListener implements View.OnClickListener {
    /**
     * Holds the dialog's context, name field, target item, current directory and picker; the
     * cancel handler shares this same object.
     */
    public final NameDialogShowListener nameState;
    public final DialogInterface dialog;
    public final InputMethodManager inputMethod;

    public NameConfirmClickListener(NameDialogShowListener nameState, InputMethodManager inputMethod,
                                    DialogInterface dialog) {
        this.nameState = nameState;
        this.inputMethod = inputMethod;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        boolean destroyedByUs = false;
        String error  = null;

        // === CHECKS ======================================================================================

        boolean fromFolderActivity = false;
        FolderActivity1 activity = null;
        // Only a FolderActivity1 context is checked for being destroyed; other contexts continue
        // with activity left null.
        if(nameState.context instanceof FolderActivity1) {
            fromFolderActivity = true;
            activity = (FolderActivity1)nameState.context;
            destroyedByUs = activity.destroyed;
        }
        // A destroyed activity stops the click before any file work, and the name dialog stays
        // open behind the error.
        if(destroyedByUs) {
            error = "Error - Please dismiss the dialog and open it again.";
        }

        if(error != null) {
            FileOps.showErrorDialog(nameState.context, "ERROR", error);
            return;
        }


        // === CHECKS END ==================================================================================

        boolean rename = false;
        boolean create = false;
        if(nameState.item != null) {
            rename = true;
        } else {
            create = true;
        }


        // === VARIABLE DECLARATION AND RENAME/CREATE ======================================================

        String msg = null;
        String override = null;

        String nameInput = nameState.nameInput.getText().toString();
        // Runs of whitespace collapse to one space and the ends are trimmed: "  my   folder "
        // becomes "my folder". Input made only of spaces becomes empty and is rejected below.
        nameInput = nameInput.replaceAll("\\s{1,}", " ").trim();

        if (nameInput.equals("")) {
            msg = "Error : Name cannot be left empty.";
        } else {
            FileItem target = null;
            FolderAdapter adapter = null;

            if(rename)
            {
                target = nameState.item;
                // Rename reads activity.adapter, so it relies on a FolderActivity1 context.
                adapter = activity.adapter;

                // The rename goes ahead only if the adapter's first selected position still equals
                // the target's position. A selection that was changed or cleared after the dialog
                // opened gives a retry message instead.
                boolean invalidSelection = true;
                if (adapter.selectedPositions.size() > 0) {
                    int firstSelected = adapter.selectedPositions.get(0);
                    if (firstSelected == target.position) {
                        invalidSelection = false;
                    }
                }

                if (invalidSelection) {
                    msg = "Error : Rename failed. Please dismiss the dialog and retry again.";
                } else if (!target.file.exists()) {
                    msg = "Error : The file you are trying to rename does not exist anymore.";
                } else {

                    File prevFile = target.file;
                    // The new file keeps the old parent directory; only the last path segment
                    // changes.
                    File renameFile = new File(prevFile.getParent(), nameInput);
                    // An existing file with the new name blocks the rename rather than being
                    // overwritten.
                    if (renameFile.exists()) {
                        msg = "Error : Rename failed.\n\nTheir exists a file with the same name already.";
                    }
                    else {

                        boolean renamed = false;
                        String documentsError = null;

                        // Writability is checked on the parent folder, since that is the directory
                        // whose entry changes.
                        if (SafUtils.isWritable(prevFile.getParent())) {
                            if (prevFile.renameTo(renameFile)) {
                                renamed = true;
                            }
                        } else {

                            // Below Lollipop, a non-writable parent skips both branches, so
                            // renamed stays false with no documentsError and the generic rename
                            // failure is shown.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Uri treeUri = SafUtils.getSafUri(activity, renameFile.getAbsolutePath(), false, false);
                                if (treeUri != null) {
                                    Uri documentTreeUri = FileOps.toDocumentUri(treeUri, prevFile);
                                    if (documentTreeUri == null) {
                                        documentsError = "Error: [RENAME SAF]Doc uri is null";
                                    } else {
                                        try {
                                            // renameDocument returns the new document URI, or null
                                            // on failure; a FileNotFoundException also counts as a
                                            // failure.
                                            if (DocumentsContract.renameDocument(activity.getContentResolver(), documentTreeUri, nameInput) == null) {
                                                documentsError = "Error : [RENAME SAF]" + "Rename error";
                                            }
                                        } catch (FileNotFoundException e) {
                                            documentsError = "Error : [RENAME SAF]" + "File not found.";
                                        }
                                    }

                                    if(documentsError == null) {
                                        renamed = true;
                                    }
                                } else {
                                    // error_perm is a marker: it reaches msg through override, but
                                    // the final check shows no error dialog for it, so the name
                                    // dialog just stays open.
                                    documentsError = "error_perm";
                                }
                            }
                        }
                        // A failed rename reports the document error if there is one, otherwise a
                        // generic message.
                        if (!renamed) {
                            override = documentsError;
                            if (override == null) {
                                msg = "Error : Rename failed.";
                            }
                        } else {
                            if (fromFolderActivity) {
                                // Each cached list has the old File removed and the new one
                                // appended, so the renamed entry moves to the end of the list.
                                FolderActivity1.FolderState extraState = activity.extraState;
                                if (extraState != null) {
                                    if (extraState.fileList != null) {
                                        extraState.fileList.remove(prevFile);
                                        extraState.fileList.add(renameFile);
                                    }
                                    if (extraState.dbList != null) {
                                        extraState.dbList.remove(prevFile);
                                        extraState.dbList.add(renameFile);
                                    }
                                }

                                // A search activity also keeps a path mapping, which is pointed at
                                // the new file.
                                if (activity instanceof FolderActivitySearch) {
                                    FolderActivitySearch searchActivity = (FolderActivitySearch) activity;
                                    if (searchActivity.pathMapping != null) {
                                        searchActivity.replaceMappedPath(prevFile, renameFile);
                                    }
                                }
                            }

                            // The row item is updated in place, so its adapter position is
                            // unchanged and only that row is redrawn.
                            target.file = renameFile;
                            target.name = nameInput;
                            adapter.notifyItemChanged(target.position);
                            if (fromFolderActivity) {
                                Snackbar.make(activity.mainLayout, " \u2713 File successfully renamed.", Snackbar.LENGTH_SHORT).show();
                                if (adapter.actionMode != null) {
                                    adapter.actionMode.finish();
                                }
                            }
                        }
                    }
                }
            }

            else if(create)
            {
                // The folder is created inside currentDir; mkdir fails if the name already exists
                // or the parent is missing.
                File parentFile = new File(nameState.currentDir);
                File newFile = new File(parentFile, nameInput);

                boolean made = false;
                String documentsError = null;

                if(SafUtils.isWritable(nameState.currentDir)) {

                    if (newFile.mkdir()) {
                        made = true;
                    }

                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Uri treeUri = SafUtils.getSafUri(activity, newFile.getAbsolutePath(), false, false);
                        if(treeUri != null) {
                            Uri documentTreeUri = FileOps.toDocumentUri(treeUri, parentFile);
                            if (documentTreeUri == null) {
                                documentsError = "Error: [FOLDER CREATION SAF]Target folder uri is null";
                            } else {
                                // The message is set before the call so that a
                                // FileNotFoundException, caught with no action below, leaves it as
                                // the reported error; success clears it to null.
                                documentsError = "Error : [FOLDER CREATION SAF]FileNotFoundException";
                                Uri resultUri;
                                try {
                                    // createDocument with the directory MIME type makes a folder
                                    // named nameInput under the parent folder's document.
                                    resultUri = DocumentsContract.createDocument(nameState.context.getContentResolver(), documentTreeUri, DocumentsContract.Document.MIME_TYPE_DIR, nameInput);
                                    if (resultUri != null) {
                                        //created
                                        documentsError = null;
                                    } else {
                                        documentsError = "Error : [FOLDER CREATION SAF]Folder creation failed.";
                                    }
                                } catch (FileNotFoundException e) {}
                            }

                            if (documentsError == null) {
                                made = true;
                            }

                        } else {
                            documentsError = "error_perm";
                        }
                    }

                }

                if(made) {
                    // refresh the folder list without sorting it
                    FolderBrowserDialog browser = nameState.browser;
                    if(browser != null) {
                        int position, selection;
                        // The new folder is inserted at the first visible row so it appears on
                        // screen: if rows 12 to 20 are showing, it goes in at 12 and pushes the
                        // others down. An empty list inserts at 0.
                        if(browser.adapter.itemCount > 0) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager)browser.recyclerView.getLayoutManager();
                            int firstVisible = layoutManager.findFirstVisibleItemPosition();
                            position = firstVisible;
                        } else {
                            position = 0;
                        }
                        StorageAdapter storageAdapter = browser.adapter;
                        selection = storageAdapter.selectedPosition;
                        FastScroller scrollbar = storageAdapter.browser.scrollbar;
                        // The scroller is reset before the list changes size.
                        if(scrollbar != null) {
                            scrollbar.reset();
                        }

                        // findFirstVisibleItemPosition gives -1 when no row is laid out; in that
                        // case the folder is appended at the end.
                        if (position != -1) {
                            storageAdapter.files.add(position, newFile);
                        } else {
                            position = storageAdapter.files.size();
                            storageAdapter.files.add(newFile);
                        }
                        // itemCount is kept in step with files by hand, and the new folder becomes
                        // the selected row.
                        storageAdapter.itemCount = storageAdapter.files.size();
                        storageAdapter.selectedPosition = position;
                        // The previously selected row, if there is one, is redrawn as the
                        // selection moves to the new folder.
                        if (selection != -1) {
                            browser.adapter.notifyItemChanged(selection);
                        }
                        browser.adapter.notifyItemInserted(position);
                    }

                    if(fromFolderActivity) {
                        // refresh folderactivity
                        if(activity.getCurrentPath().equals(nameState.currentDir)) {
                            FileItem newItem = FileOps.createFileItem(activity, newFile);
                            newItem.locked = true;
                            // The new item goes in at the position given by
                            // FileOps.lastVisibleCount, and the item count display is refreshed
                            // afterwards.
                            int position = FileOps.lastVisibleCount(activity);
                            activity.adapter.changeItem(newItem, position, null);

                            activity.adapter.notifyItemInserted(position);
                            FolderUtils.showItemCount(activity.adapter);
                        }
                    }

                } else {
                    // A failed mkdir leaves no document error, so a generic message names the
                    // likely causes.
                    if(documentsError == null) {
                        documentsError = "Error : Subfolder creation in this directory unsuccessful." +
                                "\n\nEither a same folder already exist or writing to this directory is " +
                                "prohibited by the system.";
                    }
                }

                // On success documentsError is null here, so msg stays null and the dialog closes.
                override = documentsError;
            }


            // === VARIABLE DECLARATION AND RENAME/CREATE END ==================================================
        }
        if(override != null) {
            msg = override;
        }
        if(msg != null) {
            // The permission marker shows no error dialog; every other message does, and in both
            // cases the name dialog stays open.
            if(msg != "error_perm") {
                FileOps.showErrorDialog(nameState.context, "ERROR", msg);
            }
        } else {
            // Only a clean result hides the keyboard and closes the dialog.
            inputMethod.hideSoftInputFromWindow(view.getWindowToken()
                    , InputMethodManager.HIDE_NOT_ALWAYS);
            dialog.dismiss();
        }
    }
}
