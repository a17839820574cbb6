// Stand-in for Google Mobile Ads' InterstitialAd: a full-screen ad that never loads. isLoaded()
// is always false, show() has nothing to show, and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // No ad is ever served, so nothing loads and adListener is not called.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Nothing is loaded, so there is nothing to show.
    }
}
