// Stand-in for Google Mobile Ads' AdView: a banner slot usable in XML layouts. The stand-in ad
// service never serves ads, so loadAd does nothing and the view stays an empty frame (with
// wrap_content it takes no space). It reads no custom XML attributes.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here, unlike Google's AdView, which throws if the ad size is set a second time.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // No ad is ever served: the slot stays empty.
    }
}
