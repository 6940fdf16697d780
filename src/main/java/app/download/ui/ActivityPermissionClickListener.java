/*
 * Click listener that asks the system for one runtime permission on behalf of the stored activity,
 * passing the fixed request code so the activity's permission result callback can tell which
 * request answered.
 */
package app.download.ui;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

public final class ActivityPermissionClickListener implements View.OnClickListener
{
	public final Activity activity;
	public final String permission;
	public final int requestCode;
	
	public ActivityPermissionClickListener(Activity activity, String permission, int requestCode)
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
