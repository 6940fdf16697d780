package app.download.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class AdLoadCallback extends AdListener
{
	public final AdManager ad;

	public AdLoadCallback(AdManager manager)
	{
		this.ad = manager;
	}

	// Records the time and loads the next interstitial.
	@Override
	public void onAdClosed()
	{
		ad.lastShownTime = System.currentTimeMillis();
		ad.interstitialAd.a_5.loadAd(new AdRequest.Builder().build().a);
	}
}
