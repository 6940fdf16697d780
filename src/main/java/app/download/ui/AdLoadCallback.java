/*
 * Ad listener bound to one AdManager: when an interstitial is closed, it stamps the manager's
 * last-shown time and starts loading a fresh interstitial so one is ready for the next show.
 */
package app.download.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class AdLoadCallback extends AdListener
{
	public final AdManager manager;

	public AdLoadCallback(AdManager manager)
	{
		this.manager = manager;
	}

	// Records the time and loads the next interstitial.
	@Override
	public void onAdClosed()
	{
		manager.lastShownTime = System.currentTimeMillis();
		manager.interstitialAd.impl.loadAd(new AdRequest.Builder().build().internal);
	}
}
