package downloader.app.core;

import app.download.ui.AdsHelper;
import app.files.ops.FileOps;

import c.a.a.a.BillingClientStateListener;
import c.a.a.a.BillingFlowParams;
import c.a.a.a.Purchase;
import c.a.a.a.p;

import fb.downloader.bitmatic.MainActivity;

import org.json.JSONObject;

/**
 * Billing setup listener of FileOps.startBilling. "purchase_new" launches the purchase flow, whose
 * result reaches MainActivity.a. "purchase_check" and "purchase_restore" ask whether the SKU is
 * owned; when it is not (or billing can't tell), the ads-removed flag is cleared and the ads are set
 * up again. A restore reports its answer through MainActivity.a.
 */
public class PurchaseCallback implements BillingClientStateListener {
    public final String action;
    public final String sku;
    public final p client;
    public final MainActivity activity;
    public final JSONObject ads;

    public PurchaseCallback(String action, String sku, p client, MainActivity activity, JSONObject ads) {
        this.action = action;
        this.sku = sku;
        this.client = client;
        this.activity = activity;
        this.ads = ads;
    }

    @Override
    public void a(int responseCode) {
        if (action.equals("purchase_new")) {
            if (responseCode == 0) {
                responseCode = client.launchBillingFlow(activity,
                        BillingFlowParams.newBuilder().setSku(sku).setType("inapp").build());
            }
            // A launched flow answers through MainActivity.a, which also dismisses the loader.
            if (responseCode != 0) {
                activity.a(responseCode, null);
            }
            return;
        }
        // 7 = owned, 8 = not owned; a failed query keeps its own code.
        if (responseCode == 0) {
            Purchase.PurchasesResult result = client.queryPurchases("inapp");
            responseCode = result.getResponseCode() == 0 ? 8 : result.getResponseCode();
            if (responseCode == 8 && result.getPurchasesList() != null) {
                for (Purchase purchase : result.getPurchasesList()) {
                    if (sku.equals(purchase.getSku())) {
                        responseCode = 7;
                    }
                }
            }
        }
        if (responseCode != 7) {
            FileOps.appPrefString(activity, "sp_ads_remove", "_remove");
            if (ads != null) {
                AdsHelper.setupAds(activity, ads);
            }
        }
        if (action.equals("purchase_restore")) {
            activity.a(responseCode, null);
        }
    }
}
