// Stand-in for the AppLovin MAX SDK's MaxNativeAdListener.
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public abstract class MaxNativeAdListener {
    public abstract void onNativeAdLoaded(MaxNativeAdView view, MaxAd ad);

    public abstract void onNativeAdLoadFailed(String adUnitId, MaxError error);
}
