// Stand-in for Play Billing's BillingClientStateListener (obfuscated package c.a.a.a).
package c.a.a.a;

public interface BillingClientStateListener {
    /** Setup finished with a billing response code: 0 ok, 3 billing unavailable, 5 developer error. */
    void a(int responseCode);
}
