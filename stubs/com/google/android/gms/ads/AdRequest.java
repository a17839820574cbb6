// Stand-in for Google Mobile Ads' AdRequest: an empty ad request. The stand-in ad service never
// serves ads, so a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
