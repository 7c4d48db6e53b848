/*
 * Listens for rewarded ad events and keeps the shared rewardedAd field on AppManager in step with
 * them. Most of the callbacks do nothing. The listener has no state of its own and looks up
 * AppManager and the application context through static fields on each call.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;

import raltalix.skyrimconsole.SkyrimApp;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedInterstitialAd;

import app.model.AppManager;

import app.ui.UiUtils;

public final class RewardedAdListener implements MaxRewardedAdListener {
    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdClicked(MaxAd maxAd) {
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdDisplayed(MaxAd maxAd) {
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdHidden(MaxAd maxAd) {
    }

    @Override // com.applovin.mediation.MaxRewardedAdListener
    public final void onRewardedVideoCompleted(MaxAd maxAd) {
    }

    @Override // com.applovin.mediation.MaxRewardedAdListener
    public final void onRewardedVideoStarted(MaxAd maxAd) {
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        // A failed load clears the stored ad. Ads are set up again only when nothing is ready or
        // loading and the shared context is an Activity, because setupAds takes an Activity.
        AppManager manager = AppManager.getInstance(SkyrimApp.appContext);
        manager.rewardedAd = null;
        if (!manager.isRewardedReady() && !manager.isRewardedLoading()) {
            Context context = SkyrimApp.appContext;
            if (context instanceof Activity) {
                UiUtils.setupAds((Activity) context, true);
            }
        }
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdLoaded(MaxAd ad) {
        AppManager manager = AppManager.getInstance(SkyrimApp.appContext);
        // When the manager reports an ad as ready, any stored rewarded interstitial has its
        // listener detached before destroy(), so no further events reach this listener, and then
        // the field is cleared.
        if (manager.isRewardedReady()) {
            MaxRewardedInterstitialAd rewardedInterstitialAd = manager.rewardedAd;
            if (rewardedInterstitialAd != null) {
                rewardedInterstitialAd.setListener(null);
                rewardedInterstitialAd.destroy();
            }
            manager.rewardedAd = null;
        }
    }

    @Override // com.applovin.mediation.MaxRewardedAdListener
    public final void onUserRewarded(MaxAd ad, MaxReward reward) {
        // Each granted reward forwards the ad to the app-wide revenue listener.
        SkyrimApp.revenueListener.onAdRevenuePaid(ad);
    }
}
