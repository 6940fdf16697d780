package app.download.task;

import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.axfm.FolderActivity1;

import java.io.File;

/**
 * Action-mode callback for an adapter's multi-selection. Closing the mode unselects every item and
 * drops the adapter's mode handle.
 */
public final class SelectionCallback implements ActionMode.Callback {

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.lxfm_context, menu);

		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.lxfm_fol_act_ctx_all: {
				// With every item already selected, the click is reported as not handled.
				if (owner.selectedPositions.size() == owner.itemCount)
					return false;

				FolderUtils.selectAllItems(owner);
				break;
			}

			case R.id.lxfm_fol_act_ctx_copy: {
				FileOps.showTargetPicker(owner, false);
				break;
			}
			case R.id.lxfm_fol_act_ctx_move: {
				FileOps.showTargetPicker(owner, true);
				break;
			}
			case R.id.lxfm_fol_act_ctx_rename: {
				if (owner.selectedPositions.size() <= 0)
					break;

				// Only the first selected position is used. A selected item stores its own
				// position in position (FileItem.position), and -1 when it is not selected.
				final int pos = owner.selectedPositions.get(0);
				final FileItem selected = owner.items.get(pos);
				// Skip if the item isn't marked as selected
				if (selected.position != pos)
					break;
				// Rename only 1 file at a time
				FolderActivity1.FolderState state = owner.activity.extraState;
				// When the activity's state holds a cache, only a message dialog is shown instead
				// of the rename dialog.
				if (state != null && state.cache != null) {
					FileOps.showErrorDialog(owner.activity, "GROUP RENAME DIA", "Commented");
				} else {
					FolderBrowserDialog.showCreateOrRenameDialog(owner.activity, null, owner.activity.getCurrentPath(), selected);
				}

				break;
			}
			case R.id.lxfm_fol_act_share_menu: {
				if (owner.selectedPositions.size() <= 0)
					break;

				int pos = owner.selectedPositions.get(0);
				FileItem selected = owner.items.get(pos);

				// Skip if the item isn't marked as selected
				if (selected.position != pos)
					break;

				File file = selected.file;
				String mimeType = FileOps.getMimeType(selected.name);

				FileOps.openFile(owner.activity, file, true, null, mimeType);
				break;
			}
			case R.id.lxfm_fol_act_delete_menu: {
				FolderAdapter adapter = owner;
				FolderActivity1 activity = owner.activity;
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// Set title and message
				builder.P.mTitle = "DELETE";
				builder.setMessage("Selected item/s will be deleted.");

				// Set buttons
				builder.P.mNegativeButtonText = "Cancel";
				builder.P.mNegativeButtonListener = new CancelDialogListener();
				builder.P.mPositiveButtonText = "Confirm";
				builder.P.mPositiveButtonListener = null;
				// Create the dialog and show
				AlertDialog dialog = builder.create();
				// The show listener gets the dialog, activity and adapter. Confirm has no listener
				// of its own here.
				dialog.setOnShowListener(new DeleteDialogShowListener(dialog, activity, adapter));
				dialog.show();
				break;
			}
			case R.id.lxfm_fol_act_info_menu: {
				if (owner.selectedPositions.size() <= 0)
					break;

				int pos = owner.selectedPositions.get(0);
				FileItem selected = owner.items.get(pos);

				// Skip if the item isn't marked as selected
				if (selected.position != pos)
					break;

				FolderAdapter adapter = owner;

				String title = "File=" + selected.name;
				String mimeType = FileOps.getMimeType(selected.name);
				// inBackground is true for folders, which turns the title prefix into "Folder=".
				boolean inBackground = selected.isFolder;

				if (inBackground) {
					title = title.replaceAll("File", "Folder");
				}
				// Folders and audio/video files are processed in the background
				else {
					inBackground = mimeType != null &&
						(mimeType.startsWith("audio") || mimeType.startsWith("video"));
				}
				// Process the information accordingly
				if (inBackground) {
					// The progress view is shown before the background task starts.
					adapter.activity.progressBar.setVisibility(View.VISIBLE);
					new InfoTask(title, adapter, selected)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				} else {
					title = FileOps.buildFileInfo(title, adapter, selected);
					FileOps.showInfoListDialog(adapter.activity, "Info", title);
				}
				break;
			}
			default:
				return false;
		}
		// Every handled id returns true, even when its case exits early without doing anything.
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Resets each selected item to -1 and refreshes its row, then empties the list.
		for (int i : owner.selectedPositions) {
			FileItem item = owner.items.get(i);
			// Skip items that aren't selected
			if (item.position == -1)
				continue;
			item.position = -1;
			owner.notifyItemChanged(i);
		}
		owner.selectedPositions.clear();
		// hideCopyPanel runs only when no backup items are kept.
		if (owner.backupItems == null)
			owner.activity.hideCopyPanel();
		// A null handle lets beginSelection open a new mode next time.
		owner.actionMode = null;
	}

	public final FolderAdapter owner;

	public SelectionCallback(FolderAdapter owner) {
		this.owner = owner;
	}

}
