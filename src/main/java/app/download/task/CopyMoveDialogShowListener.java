/*
 * Defers wiring the positive button of a copy/move dialog until the dialog is shown, and passes
 * the checkboxes, file, adapter, type and tree uri to a ConfirmClickListener through this object.
 */
package app.download.task;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.CheckBox;

import android.support.v7.app.AlertDialog;

import fb.downloader.bitmatic.axfm.FolderActivity1;

import java.io.File;

/**
 * Attaches Confirm's handler once the dialog is shown. The handler dismisses the dialog itself
 * only after an option is checked.
 */
public final class CopyMoveDialogShowListener implements DialogInterface.OnShowListener {

	/**
	 * These fields reach the click handler, which is given this listener itself.
	 */
	public final AlertDialog dialog;
	public final CheckBox[] boxes;
	public final FolderActivity1 activity;
	public final File file;
	public final FolderAdapter adapter;
	public final String type;
	public final Uri uri;

	public CopyMoveDialogShowListener(AlertDialog dialog, CheckBox[] boxes,
		FolderActivity1 activity, File file, FolderAdapter adapter,
		String type, Uri treeUri) {
		this.dialog = dialog;
		this.boxes = boxes;
		this.activity = activity;
		this.file = file;
		this.adapter = adapter;
		this.type = type;
		this.uri = treeUri;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		// getButton returns a button only after the dialog is shown, and setting the listener here
		// replaces AlertDialog's automatic dismiss on click.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE)
			.setOnClickListener(new ConfirmClickListener(this, dialogInterface));
	}
}
