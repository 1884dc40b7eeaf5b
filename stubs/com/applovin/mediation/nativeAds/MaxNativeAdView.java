/*
 * Stand-in for the AppLovin MAX ad SDK: the view of a native ad. The stand-in never fills one.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
    }
}
