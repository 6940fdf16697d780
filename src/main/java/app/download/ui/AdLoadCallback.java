package app.download.ui;

public class AdLoadCallback extends c.c.b.b.a.b_2
{
	public final AdManager ad;

	public AdLoadCallback(AdManager manager)
	{
		this.ad = manager;
	}

	// Records the time and loads the next interstitial.
	@Override
	public void a()
	{
		ad.lastShownTime = System.currentTimeMillis();
		ad.interstitialAd.a_5.a(new c.c.b.b.a.d_2.a_2().a().a);
	}
}
