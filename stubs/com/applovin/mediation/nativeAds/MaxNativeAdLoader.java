// Stand-in for the AppLovin MAX SDK's MaxNativeAdLoader: native ads never fill, so every load
// ends in onNativeAdLoadFailed, after the time a no-fill answer takes to come back (the list asks
// again on every bind, so an instant answer would make it ask without pause).
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public final class MaxNativeAdLoader {
    public final String adUnitId;
    public MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MaxNativeAdView view) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) listener.onNativeAdLoadFailed(adUnitId, new MaxError());
        }, 2000);
    }

    public void destroy(MaxAd ad) {
    }
}
