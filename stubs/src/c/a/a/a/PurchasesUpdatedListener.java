// Stand-in for Play Billing's PurchasesUpdatedListener (obfuscated package c.a.a.a).
package c.a.a.a;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** A purchase flow ended with a response code and the purchases it returned (may be null). */
    void a(int responseCode, List<Purchase> purchases);
}
