package app.download.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.axfm.FolderActivity1;
import fb.downloader.bitmatic.axfm.FolderActivityExo;
import fb.downloader.bitmatic.axfm.FolderActivityImageViewer;
import fb.downloader.bitmatic.axfm.FolderActivitySearch;

import java.io.File;

/**
 * Static helpers for the folder adapter: selection, opening items, copy/move and file naming.
 */
public class FolderUtils {

	/**
	 * Opens selection mode if needed and toggles the item at pos. At the root path it returns
	 * false and selects nothing. Callers may pass a null holder, since onItemClick reads it only
	 * when no mode is open.
	 */
	public static boolean beginSelection(FolderAdapter adapter, int pos, FolderAdapter.FolderViewHolder holder) {
		FolderActivity1 activity = adapter.activity;
		String path = activity.getCurrentPath();
		if (path.equals(FolderActivity1.rootPath)) {
			return false;
		}

		// The mode is created once; later calls only toggle the item.
		if (adapter.actionMode == null) {
			// Clear the backup items
			adapter.backupItems = null;
			// Clear search view focus
			if (activity instanceof FolderActivitySearch)
				((FolderActivitySearch) activity).searchView.clearFocus();
			else {
				path = activity.getValidPath();
				if (path != null) {
					activity.resetCopyPanel();
				}
			}
			// Capture the owner object
			SelectionCallback callback = new SelectionCallback(adapter);
			adapter.actionMode = adapter.activity.startSupportActionMode(callback);
		}
		onItemClick(adapter, pos, holder);
		return true;
	}

	/**
	 * Item 0 is left unselected here and then toggled on through beginSelection, which also opens
	 * the mode. Example: 4 items give selectedPositions [1, 2, 3, 0].
	 */
	public static void selectAllItems(FolderAdapter adapter) {
		// Return if everything is already selected
		if (adapter.selectedPositions.size() == adapter.itemCount)
			return;

		// Rebuilt from scratch so no position is added twice.
		adapter.selectedPositions.clear();
		// To use later
		int first = -1;

		for (int i = 0;i < adapter.itemCount;i++) {
			FileItem item = adapter.items.get(i);
			// The first item is selected through beginSelection below
			if (i == 0) {
				first = i;
				// -1 makes the toggle in onItemClick select it rather than deselect it.
				item.position = -1;
				continue;
			}

			item.position = i;
			adapter.selectedPositions.add(i);
		}
		// Update views
		adapter.mObservable.notifyChanged();

		// first stays -1 only when itemCount is 0.
		if (first != -1)
			FolderUtils.beginSelection(adapter, first, null);
	}

	public static void updateSelection(ActionMode mode, FolderAdapter adapter) {
		int selected = adapter.selectedPositions.size();

		// Update the mode title
		if (selected > 0) {
			// Example: 1 gives "1 item selected", 3 gives "3 items selected".
			mode.setTitle(selected + " item" + ((selected > 1) ? "s" : "") + " selected");

			MenuItem info = mode.getMenu().findItem(R.id.lxfm_fol_act_info_menu);
			MenuItem share = mode.getMenu().findItem(R.id.lxfm_fol_act_share_menu);
			MenuItem rename = mode.getMenu().findItem(R.id.lxfm_fol_act_ctx_rename);

			if (selected == 1) {
				// Show single-item options
				info.setVisible(true);
				rename.setVisible(true);

				int pos = adapter.selectedPositions.get(0);
				FileItem selectedItem = adapter.items.get(pos);
				// Disable 'share' option on folders
				if (selectedItem.isFolder)
					share.setVisible(false);
				else share.setVisible(true);
			} else if (info.isVisible()) {
				info.setVisible(false);
				share.setVisible(false);
				rename.setVisible(false);
			}
		} else mode.finish();
	}

	/**
	 * In selection mode it toggles the item. Otherwise it opens the item and moves the focus mark
	 * to it.
	 */
	public static void onItemClick(FolderAdapter adapter, int pos, 
		FolderAdapter.FolderViewHolder holder) {
		FolderActivity1 activity = adapter.activity;
		ActionMode mode = adapter.actionMode;
		// True if selection mode is opened
		if (mode != null) {
			FileItem item = adapter.items.get(pos);
			// Normal item
			if (item.position == -1) {
				item.position = pos;
				adapter.selectedPositions.add(pos);
			// Selected item
			} else {
				item.position = -1;
				// The cast to Integer makes List.remove drop the value pos, not the element at
				// index pos.
				adapter.selectedPositions.remove((Integer) pos);
			}

			updateSelection(mode, adapter);
		// Selection mode is closed
		} else {
			FileItem item = adapter.items.get(pos);
			File file = item.file;
			// Remember this position
			adapter.rememberPosition(pos, file);
			// Used to check for unknown file
			boolean dontOpenInternally = false;
			// True if this is a folder
			if (item.isFolder) {
				FolderActivity1.FolderState extraState = activity.extraState;
				if (extraState == null) {
					// Returns early, so the focus mark and the row refresh below are skipped.
					FileOps.loadFolderAsync(adapter, file.getAbsolutePath(), activity.getCurrentPath(), false, null);
					return;
				} else if (extraState.cache == null) {
					if (activity instanceof FolderActivitySearch) {
						FolderActivitySearch search = (FolderActivitySearch) activity;
						// Stores the clicked folder in clickedResult and finishes the search
						// activity.
						if (search.getValidPath() != null) {
							search.clickedResult = file.getAbsolutePath();
							search.finish();

							return;
						}
					}

					Intent intent = new Intent(activity, FolderActivity1.class);
					intent.putExtra("dir_path", file.getAbsolutePath());
					activity.startActivity(intent);
				}

			// If the item is a file
			} else {
				// Check if this is a media file
				String mimeType = FileOps.getMimeType(item.name);
				// If option is enabled
				if (mimeType != null && FolderActivity1.savedSpMediaAuto == 1) {
					Intent mediaIntent = null;

					if (FileOps.matchesPrefix(mimeType, "video", true) || 
						FileOps.matchesPrefix(mimeType, "audio", true))
					{
						mediaIntent = new Intent(activity, FolderActivityExo.class);
					} else if (FileOps.matchesPrefix(mimeType, "image", true)) {
						mediaIntent = new Intent(activity, FolderActivityImageViewer.class);
					} else dontOpenInternally = true;
					// Send the existing file
					if (!dontOpenInternally) {
						mediaIntent.putExtra("intent_media_file", file.getAbsolutePath());
						mediaIntent.putExtra("intent_media_mime", mimeType);
						activity.startActivity(mediaIntent);
					}
				} else dontOpenInternally = true;

				// Don't show dialog for media files
				if (dontOpenInternally) {
					// holder.itemView is read here, so this path needs a non-null holder.
					FileOps.openFile(activity, file, false, holder.itemView, mimeType);
				}
			}

			// Clear the previously focused item
			final int oldPos = adapter.focusedPosition;
			// Bounds check, so a focused position from a longer list is ignored.
			if (oldPos != -1 && oldPos < adapter.itemCount) {
				FileItem oldItem = adapter.items.get(oldPos);
				if (oldItem.marked) {
					oldItem.marked = false;
					adapter.notifyItemChanged(oldPos);
				}
			}
			adapter.focusedPosition = pos;
			// Mark the clicked item as focused
			item.marked = true;
		}
		adapter.mObservable.notifyItemRangeChanged(pos, 1);
	}

	/**
	 * The options dialog appears when the saved mode is outside 0..2 or forceAsk is 1.
	 * ConfirmClickListener saves a valid mode and calls back with forceAsk 0, which then starts the
	 * transfer.
	 */
	public static void transferFile(File folder, FolderAdapter adapter, String type, int forceAsk, Uri uri) {
		FolderActivity1 activity = adapter.activity;
		// Use copy/move dialog if no valid option is saved or the caller asks for it
		boolean showOptions = (FolderActivity1.savedCopyMove != 0 && 
			FolderActivity1.savedCopyMove != 1 && 
			FolderActivity1.savedCopyMove != 2) || forceAsk == 1;

		if (showOptions) {
			// Copy move dialog
			String title = (type.endsWith("copy") ? "Copy" : "Move") + " Options";
			View layout = LayoutInflater.from(activity)
				.inflate(R.layout.lxfm_cm_dia, null);
			// Set the dialog title
			((TextView) layout.findViewById(R.id.lxfm_fol_act_cm_title))
				.setText(title);
			// Initialize the checkboxes
			CheckBox replace = (CheckBox) layout.findViewById(R.id.lxfm_fol_act_cm_replace);
			CheckBox keepBoth = (CheckBox) layout.findViewById(R.id.lxfm_fol_act_cm_keep);
			CheckBox none = (CheckBox) layout.findViewById(R.id.lxfm_fol_act_cm_none);
			CheckBox ask = (CheckBox) layout.findViewById(R.id.lxfm_fol_act_cm_ask);
			// ask is left out, so only the three conflict options exclude each other.
			CheckBox[] boxes = new CheckBox[] { replace, keepBoth, none };
			// Recover the previous states
			switch (FolderActivity1.savedCopyMove) {
				case 0: {
					replace.setChecked(true);
					break;
				}
				case 1: {
					keepBoth.setChecked(true);
					break;
				}
				case 2: {
					none.setChecked(true);
					break;
				}
			}
			if (FolderActivity1.savedCopyMoveAsk == 1) {
				ask.setChecked(true);
			}
			// Create the dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.P.mView = layout;
			builder.P.mViewLayoutResId = 0;
			builder.P.mViewSpacingSpecified = false;

			builder.P.mNegativeButtonText = "Cancel";
			builder.P.mNegativeButtonListener = new CancelDialogListener();
			builder.P.mPositiveButtonText = "Confirm";
			builder.P.mPositiveButtonListener = null;
			AlertDialog dialog = builder.create();
			// Set the listeners
			for (CheckBox box : boxes)
				box.setOnClickListener(new CheckBoxGroupClickListener(boxes, activity, box));
			ask.setOnCheckedChangeListener(new CopyMoveAskListener(activity));
			// The Confirm handler is attached on show and dismisses the dialog itself only once an
			// option is checked.
			dialog.setOnShowListener(new CopyMoveDialogShowListener(dialog, boxes, activity, folder, adapter, type, uri));
			dialog.show();
			// Don't continue further
			return;
		}

		TransferState state = new TransferState();
		CommandDialog progressDialog = new CommandDialog(activity, folder, type, state);
		FileOperationTask task = new FileOperationTask(adapter, progressDialog, state);
		// Get the previous selection
		int copyMove = FolderActivity1.savedCopyMove;
		// Check the type of operation
		boolean selection = type.equals("cp_copy") || type.equals("cp_move");
		// Check for move or copy
		if (type.endsWith("copy")) {
			task.fromSelection = selection;
			task.treeUri = uri;
			task.copy = true;
			task.targetFolder = folder;
			task.mode = copyMove;
		} else {
			task.fromSelection = selection;
			task.treeUri = uri;
			task.move = true;
			task.targetFolder = folder;
			task.mode = copyMove;
		}
		// Run the transfer on a background thread
		new Thread(task).start();
	}

	public static void showItemCount(FolderAdapter adapter) {
		// The item count
		final int count = adapter.itemCount;
		// Set the count and appropriate suffix
		String title = count + " item" + ((count > 1) ? "s" : "");
		// Show the item count
		adapter.activity.getSupportActionBar()
			.setTitle(title);
	}

	/**
	 * Example: screen 1080 and width 400 give 2.7, which truncates to 2. A width wider than the
	 * screen gives 0.
	 */
	public static int computeColumnCount(Context context, int width) {
		// The screen width
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Return the column count, at most 3
		return Math.min((int) ((float) screenWidth / width), 3);
	}

	/**
	 * Returns the first free "name(n).ext" in dir, counting from 1. The plain name itself is never
	 * tried. Example: "photo(2).jpg" becomes "photo", and photo(1).jpg is tried first.
	 */
	public static File nextAvailableFile(File dir, String name) {
		// The file extension
		String ext = "";
		// Fall back to a default name
		if (name == null || (name = name.trim()).equals(""))
			name = "file";
		// Check for extension
		int dot = name.lastIndexOf(".");
		// Split the name and the extension
		if (dot != -1) {
			ext = name.substring(dot);
			name = name.substring(0, dot);
		}
		// Remove any previously attached numbers (if in case: file(num))
		name = name.replaceAll("\\(\\d*\\)$", "");

		int num = 1;
		// The first candidate name
		File candidate = new File(dir, name + "(" + num + ")" + ext);
		// If the file name exists
		while (candidate.exists()) {
			++num;
		 	// Create a file with the same name and incremented number
			candidate = new File(dir, name + "(" + num + ")" + ext);
		}
		return candidate;
	}

	/**
	 * Only targets under a SAF root are checked, and the first matching root wins. Any other path
	 * reports not full.
	 */
	public static boolean lacksSpace(final String tgtPath, final File srcFile) {
		// Find out the SAF path if available
		File safDir = null;
		String root;

		for (String safRoot : SafUtils.safRoots) {
			if (!tgtPath.startsWith(safRoot)) {
				continue;
			}

			root = safRoot;
			safDir = new File(root);
			break;
		}

		return safDir != null && safDir.getUsableSpace() < srcFile.length();
	}

}
