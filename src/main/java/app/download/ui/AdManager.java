package app.download.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fb.downloader.bitmatic.R;

import java.util.Timer;
import android.support.v7.app.AlertDialog;

/**
 * Ads from the config: banners for the screens, and one interstitial shown at most once per
 * interAfter milliseconds after a 4-second countdown dialog.
 */
public class AdManager {
    public static long defaultInterAfter = 60000;

    public boolean showOnWebOpen;
    public boolean showOnWebNav;
    public String bannerId;
    public long interAfter;
    public long lastShownTime;
    public InterstitialAd interstitialAd;

    /** Without an interstitial unit id only banners are shown. */
    public AdManager(Context context, String appId, String interId) {
        if (interId != null) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(interId);
            interstitialAd.setAdListener(new AdLoadCallback(this));
            interstitialAd.impl.loadAd(new AdRequest.Builder().build().internal);
        }
    }

    /** size is "rectangle" or "smart"; null when there is no banner unit id. */
    public static AdView createBanner(Context context, String size, String unitId) {
        if (unitId == null) {
            return null;
        }
        AdView adView = new AdView(context);
        adView.setAdUnitId(unitId);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /** A rectangle is 300x250 dp, a smart banner full width and 50 dp high; both centred. */
    public static void addAdToContainer(Context context, RelativeLayout container, String size, BaseAdView adView) {
        float density = context.getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams params = "rectangle".equals(size)
                ? new RelativeLayout.LayoutParams((int) (300 * density), (int) (250 * density))
                : new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (50 * density));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(adView, params);
    }

    /**
     * Called when a screen opens: once the interstitial is loaded and interAfter has passed since
     * the last one, counts down in a dialog and then shows it (CountdownTimerTask).
     */
    public void bindActivity(Activity activity) {
        long now = System.currentTimeMillis();
        if (interstitialAd == null || !interstitialAd.isLoaded() || now - lastShownTime < interAfter) {
            return;
        }
        lastShownTime = now;
        View view = LayoutInflater.from(activity).inflate(R.layout.cxwbv_custom_dia, null);
        ((TextView) view.findViewById(R.id.cxwbv_cust_title)).setText("Ads");
        TextView text = (TextView) view.findViewById(R.id.cxwbv_cust_text);
        text.setText("Showing fullscreen ads in 4...");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        // A daemon timer: a countdown whose ticks never run keeps no process alive.
        Timer timer = new Timer(true);
        timer.schedule(new CountdownTimerTask(this, activity, timer, dialog, text), 1000, 1000);
    }
}
