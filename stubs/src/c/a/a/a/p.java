// Stand-in for Play Billing's BillingClientImpl (obfuscated c.a.a.a.p). FileOps.startBilling
// inlines its startConnection and reads/sets these fields. No billing protocol is spoken here: the
// client never reports a purchase by itself, and a bound service still means billing unavailable.
package c.a.a.a;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public class p {
    /** Client state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    public final b_2 c_4;
    public final Context d;
    public a_2 h;

    public p(Context context, int childDirected, int underAgeOfConsent, PurchasesUpdatedListener listener) {
        d = context.getApplicationContext();
        c_4 = new b_2(d, listener);
    }

    /** isReady: connected to a billing service. */
    public boolean a() {
        return a == 2;
    }

    /** No store screen exists here: billing unavailable (3); a result never comes by itself. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        return 3;
    }

    /** Nothing is known to be owned: billing unavailable (3), no purchases. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(3, null);
    }

    /** Connection to the billing service started by startBilling's bindService. */
    public class a_2 implements ServiceConnection {
        private final BillingClientStateListener listener;

        public a_2(BillingClientStateListener listener, Object unused) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // This stand-in cannot talk to a store service, so the setup ends as unavailable.
            d.unbindService(this);
            a = 0;
            c.a.a.b.a_2.c("BillingClient", "Billing service " + name + " is not supported by this client.");
            listener.a(3);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            a = 0;
        }
    }
}
