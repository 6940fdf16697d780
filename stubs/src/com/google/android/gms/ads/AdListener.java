// Stand-in for Google Mobile Ads' AdListener.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The full-screen ad was closed. */
    public void onAdClosed() {
    }
}
