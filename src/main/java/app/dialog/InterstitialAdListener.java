/*
 * Acts only on a failed load, clearing AppManager's interstitial reference; every other ad
 * callback returns at once. The no-argument constructor gives kind 0.
 */
package app.dialog;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import app.model.AppManager;

import raltalix.skyrimconsole.SkyrimApp;

/**
 * The interstitial's listener (kind 21, set by UiUtils.setupAds); AdsManager takes three more as
 * holders it only null-checks. Only a failed load does anything.
 */
public final class InterstitialAdListener implements MaxAdListener {
    public final int kind;

    public InterstitialAdListener() {
        this(0);
    }

    public InterstitialAdListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        // The failed ad is dropped, so the next setupAds builds and loads a new one.
        AppManager.getInstance(SkyrimApp.appContext).interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
    }

    @Override
    public final void onAdClicked(MaxAd ad) {
    }
}
