// Stand-in for Google Mobile Ads' AdListener (obfuscated c.c.b.b.a.b_2).
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The full-screen ad was closed. */
    public void onAdClosed() {
    }
}
