/*
 * One UI-thread tick of the ad countdown: it decrements the shared counter and updates the dialog
 * text until the counter reaches zero, then stops the timer, closes the dialog and shows the
 * interstitial.
 */
package app.download.ui;

public class CountdownTick implements Runnable
{
	public final CountdownTimerTask countdown;
	
	public CountdownTick(CountdownTimerTask task)
	{
		countdown = task;
	}
	
	@Override
	public void run()
	{
		if (--countdown.remaining < 1)
		{
			countdown.timer.cancel();
			countdown.dialog.dismiss();
			countdown.owner.interstitialAd.impl.show();
		}
		else
		{
			countdown.text.setText("Showing fullscreen ads in " + countdown.remaining + "...");
		}
	}
}
