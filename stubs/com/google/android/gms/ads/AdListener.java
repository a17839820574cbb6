// Stand-in for Google Mobile Ads' AdListener: callbacks about an ad. The stand-in ad service never
// loads an ad, so onAdLoaded is never called.
package com.google.android.gms.ads;

/**
 * Google's AdListener also has onAdClosed, onAdFailedToLoad and onAdOpened; this stub has only
 * onAdLoaded.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
