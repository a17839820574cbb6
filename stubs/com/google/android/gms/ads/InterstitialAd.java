// Stand-in for Google Mobile Ads' InterstitialAd: a full-screen ad that never loads. isLoaded()
// is always false, show() has nothing to show, and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here, unlike Google's InterstitialAd, which throws if the ad unit ID is set a second
     * time.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        // No ad ever loads, so the listener is never called.
    }

    public void loadAd(AdRequest request) {
        // No ad is ever served.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Nothing is loaded, so there is nothing to show.
    }
}
