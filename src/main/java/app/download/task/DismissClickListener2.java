package app.download.task;

import android.content.DialogInterface;

/**
 * Dismisses without cancelling, so a cancel listener on the dialog is not called.
 */
public final class DismissClickListener2 implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
