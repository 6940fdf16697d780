// Stand-in for Google Mobile Ads' AdRequest and its builder. It
// carries nothing: no ad is ever fetched.
package com.google.android.gms.ads;

public final class AdRequest {
    public final Internal internal = new Internal();

    /** The request form an ad's load method takes. */
    public static final class Internal {
    }

    /** AdRequest.Builder */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
