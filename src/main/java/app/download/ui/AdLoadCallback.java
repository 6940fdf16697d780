package app.download.ui;

public class AdLoadCallback extends com.google.android.gms.ads.AdListener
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
		ad.interstitialAd.a_5.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build().a);
	}
}
