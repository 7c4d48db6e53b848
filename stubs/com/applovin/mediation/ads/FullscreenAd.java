// Stand-in for what the AppLovin MAX SDK's MaxInterstitialAd and MaxRewardedInterstitialAd share:
// an ad that never fills, so it is never ready and every load ends in onAdLoadFailed.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public abstract class FullscreenAd {
    public final String adUnitId;
    public MaxAdListener listener;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isReady() {
        return false;
    }

    public void loadAd() {
        // The listener is read when the failure is delivered, so one cleared meanwhile hears nothing.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError());
        });
    }

    public void showAd() {
    }

    public void destroy() {
    }
}
