package app.download.task;

import android.content.DialogInterface;

/**
 * Uses cancel rather than dismiss, so any cancel listener on the dialog also runs.
 */
public final class CancelClickListener2 implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
