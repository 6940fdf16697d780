/*
 * Handles the confirm step of the copy/move options dialog. It takes the first checked box as the
 * mode, or shows an error when none is checked. Otherwise it saves the mode and restarts
 * transferFile with forceAsk 0 so the transfer itself runs.
 */
package app.download.task;

import android.content.DialogInterface;
import android.view.View;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.axfm.FolderActivity1;

public class ConfirmClickListener implements View.OnClickListener {

	public final CopyMoveDialogShowListener showListener;
	public final DialogInterface dialog;

	public ConfirmClickListener(CopyMoveDialogShowListener showListener, DialogInterface dialog) {
		this.showListener = showListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Get the selected option
		int index = -1;

		// The first checked box wins, and its array index becomes the mode. For example, if only
		// keep both is checked, index is 1.
		for (int i = 0;i < showListener.boxes.length;i++) {
			if (!showListener.boxes[i].isChecked())
				continue;
			switch (i) {
				case 0: { index = 0; break; }
				case 1: { index = 1; break; }
				case 2: { index = 2; break; }
			}
			break;
		}
		// Return if no item is selected
		if (index == -1) {
			FileOps.showErrorDialog(showListener.activity, "ERROR", "Selct an option to proceed");
		} else {
			// Dismiss the dialog before performing operation
			dialog.dismiss();
			// Save the selected option
			FolderActivity1.savedCopyMove = index;
			// savedCopyMove was set just above. transferFile then finds a valid mode, skips the
			// dialog and passes that mode to the task. The stored copy_move value keeps the
			// choice.
			FileOps.storedInt(showListener.activity, "copy_move", index);
			// Proceed with the operation
			FolderUtils.transferFile(showListener.file, showListener.adapter, showListener.type, 0, showListener.uri);
		}
	}
}
