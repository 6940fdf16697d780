/*
 * Works like ActivityPermissionClickListener but is typed to MainActivity: a click requests the
 * one stored permission with the stored request code for the activity's result callback.
 */
package app.download.ui;

import android.support.v4.app.ActivityCompat;
import android.view.View;

import fb.downloader.bitmatic.MainActivity;

public class PermissionClickListener implements View.OnClickListener
{
	public final MainActivity activity;
	public final String permission;
	public final int requestCode;
	
	public PermissionClickListener(MainActivity activity, String permission, int requestCode)
	{
		this.activity = activity;
		this.permission = permission;
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(View v)
	{
		ActivityCompat.requestPermissions(activity, new String[] {permission}, requestCode);
	}
}
