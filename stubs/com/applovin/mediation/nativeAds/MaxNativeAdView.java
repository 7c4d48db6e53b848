// Stand-in for the AppLovin MAX SDK's MaxNativeAdView: an empty view, as no native ad fills it.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public final class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
    }

    public void recycle() {
    }
}
