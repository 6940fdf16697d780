/*
 * Records the copy/move dialog's ask checkbox as 1 or 0 in two places. One is
 * FolderActivity1.savedCopyMoveAsk, which transferFile reads to pre-check the box. The other is
 * the stored copy_move_ask value.
 */
package app.download.task;

import android.widget.CompoundButton;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.axfm.FolderActivity1;

public final class CopyMoveAskListener implements CompoundButton.OnCheckedChangeListener {

	public final FolderActivity1 activity;

	public CopyMoveAskListener(FolderActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		FolderActivity1.savedCopyMoveAsk = checked ? 1 : 0;
		FileOps.storedInt(activity, "copy_move_ask", checked ? 1 : 0);
	}
}
