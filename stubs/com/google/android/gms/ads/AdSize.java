// Stand-in for Google Mobile Ads' AdSize: the size of an ad slot. Only the banner size is used by
// the app, and the stand-in ad service never fills a slot.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Google's BANNER is 320 by 50 dp; this stub's size carries no width or height.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
