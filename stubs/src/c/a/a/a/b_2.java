// Stand-in for Play Billing's broadcast manager (obfuscated c.a.a.a.b_2): holds the receiver for
// "com.android.vending.billing.PURCHASES_UPDATED" that FileOps.startBilling registers.
package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    /** Extras of a purchases-updated broadcast: an int response code and a list of purchase JSON. */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";

    public final Context a;
    public final a_2 b;

    public b_2(Context context, PurchasesUpdatedListener listener) {
        a = context;
        b = new a_2(listener);
    }

    /**
     * Hands a purchases-updated broadcast on to the client's listener. Nothing here sends one: on
     * this machine only a test's own broadcast (or its call of onReceive) reaches it.
     */
    public static class a_2 extends BroadcastReceiver {
        public boolean b;
        private final PurchasesUpdatedListener listener;

        public a_2(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a response code is an error (6), never a success.
            int code = intent.getIntExtra(RESPONSE_CODE, 6);
            List<Purchase> purchases = null;
            ArrayList<String> data = intent.getStringArrayListExtra(PURCHASE_DATA_LIST);
            if (data != null) {
                purchases = new ArrayList<>();
                for (String json : data) {
                    purchases.add(new Purchase(json));
                }
            }
            listener.a(code, purchases);
        }
    }
}
