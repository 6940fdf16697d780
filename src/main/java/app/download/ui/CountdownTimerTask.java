/*
 * Timer task that hands each tick to the UI thread as a CountdownTick, since the dialog, text view
 * and ad are touched there; all countdown state lives in its public fields.
 */
package app.download.ui;

import android.app.Activity;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;
import android.support.v7.app.AlertDialog;

public class CountdownTimerTask extends TimerTask
{
	public final AdManager owner;
	public final Activity activity;
	public final Timer timer;
	public final AlertDialog dialog;
	public final TextView text;
	/**
	 * Starting at 4, the text shows 3, 2 and 1, and the fourth tick shows the ad.
	 */
	public int remaining = 4;
	
	public CountdownTimerTask(AdManager owner, Activity activity, Timer timer, AlertDialog dialog, TextView text)
	{
		this.owner = owner;
		this.activity = activity;
		this.timer = timer;
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public void run()
	{
		activity.runOnUiThread(new CountdownTick(this));
	}
}
