/*
 * Turns server JSON into app objects. Dialog specs become DownloadRequest values. An ads block
 * whose name is admob and that has an app id builds an AdManager and publishes it through
 * FileOps.appStatus. On MainActivity it also reveals the remove-ads item and adds one rectangle
 * banner.
 */
package app.download.ui;

import android.content.Context;
import android.widget.RelativeLayout;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.MainActivity;
import fb.downloader.bitmatic.R;

import org.json.JSONObject;

public class AdsHelper {
	/**
	 * Missing keys fall back to placeholder texts; only url defaults to null, and dialogId is
	 * passed through unchanged to tell dialogs apart.
	 */
	public static DownloadRequest parseDialog(JSONObject json, int dialogId) {
		String title = json.optString("title", "Title");
		String text = json.optString("text", "Message");
		String url = json.optString("url", null);
		String cancelTxt = json.optString("cancel", "Cancel");
		String okTxt = json.optString("ok", "Ok");
		return new DownloadRequest(dialogId, title, text, url, cancelTxt, okTxt);
	}

	public static void setupAds(Context context, JSONObject ads) {
		AdManager manager;
		String provider, appId;

		// Any other provider name or a missing app_id leaves everything untouched; the
		// interstitial and banner ids may still be null past this check.
		if ("admob".equals(provider = ads.optString("name", null)) &&
			(appId = ads.optString("app_id", null)) != null) {
			manager = new AdManager(context, appId, ads.optString("inter_id", null));
			manager.showOnWebOpen = ads.optBoolean("web_open_show", false);
			manager.showOnWebNav = ads.optBoolean("web_nav_show", false);
			manager.bannerId = ads.optString("banner_id", null);
			manager.interAfter = ads.optLong("inter_after", AdManager.defaultInterAfter);
			FileOps.appStatus = manager;
			if (context instanceof MainActivity) {
				MainActivity amain = (MainActivity) context;
				// Before onCreateOptionsMenu there is no item yet; that method then shows it.
				if (FileOps.savedLabel != null && amain.removeAdsItem != null)
					amain.removeAdsItem.setVisible(true);
				// The null check keeps a second call from adding a second banner; if createBanner
				// returns null, nothing is added and a later call tries again.
				if (amain.adView == null) {
					// Shows first rectangular ad slot.
					if ((amain.adView = AdManager.createBanner(context, "rectangle", manager.bannerId)) != null) {
						AdManager.addAdToContainer(context, (RelativeLayout) amain.findViewById(R.id.ads_container),
								"rectangle", amain.adView);
					}
				}
			}
		}
	}

}
