package app.download.ui;

import android.app.Dialog;
import android.view.View;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.MainActivity;

/**
 * "Remove Ads" purchase button: closes the dialog and starts billing for the config's SKU.
 */
public final class PurchaseClickListener implements View.OnClickListener
{
	public final Dialog dialog;
	public final MainActivity activity;

	public PurchaseClickListener(Dialog dialog, MainActivity activity)
	{
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		FileOps.startBilling(activity, "purchase_new", FileOps.savedLabel, null);
	}
}
