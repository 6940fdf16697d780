package app.download.ui;

import android.app.Dialog;
import android.view.View;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.MainActivity;

/**
 * "Remove Ads" restore button: closes the dialog and asks billing whether the SKU is owned.
 */
public final class RestoreClickListener implements View.OnClickListener
{
	public final Dialog dialog;
	public final MainActivity activity;

	public RestoreClickListener(Dialog dialog, MainActivity activity)
	{
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		FileOps.startBilling(activity, "purchase_restore", FileOps.savedLabel, null);
	}
}
