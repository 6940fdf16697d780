// Stand-in for Google Mobile Ads' InterstitialAd: "loads" without a network and, when shown,
// closes at once, calling the listener's closed callback (which reloads it).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    public final Impl impl = new Impl();
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return impl.loaded;
    }

    public final class Impl {
        private boolean loaded;

        public void loadAd(AdRequest.Internal request) {
            loaded = adUnitId != null;
        }

        /** Nothing to display, so the ad is closed on the main thread right away. */
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });
        }
    }
}
