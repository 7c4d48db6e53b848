// Stand-in for the AppLovin MAX SDK's MaxRewardedInterstitialAd: never fills (see FullscreenAd).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

public final class MaxRewardedInterstitialAd extends FullscreenAd {
    public MaxRewardedInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        super(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }
}
