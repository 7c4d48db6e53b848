/*
 * On every paid revenue event it marks the shared reward state true, after which
 * AppManager.isInterstitialSuppressed returns true. It also sets the ad countdown from the ad's
 * format through recordRevenue. Both LiveData writes use setValue, so the callback must arrive on
 * the main thread.
 */
package app.dialog;

import raltalix.skyrimconsole.SkyrimApp;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

import app.model.AppManager;

/**
 * The shared revenue handler: a paid ad sets the reward state and the interstitial countdown.
 */
public final class AdRevenueListener implements MaxAdRevenueListener {
    public final int kind;

    @Override // com.applovin.mediation.MaxAdRevenueListener
    public final void onAdRevenuePaid(MaxAd maxAd) {
        AppManager manager = AppManager.getInstance(SkyrimApp.appContext);
        AppManager.getInstance(SkyrimApp.appContext).liveData.rewardState.setValue(Boolean.TRUE);
        int value;
        // maxAdFormat is stored as a side effect, and only when the ad is non-null.
        if (maxAd != null && (SkyrimApp.maxAdFormat = maxAd.getFormat()) != MaxAdFormat.INTERSTITIAL
                && !"INTER".equals(SkyrimApp.maxAdFormat.getLabel())) {
            // Reached only for a non-null ad whose format is neither the interstitial constant nor
            // labelled "INTER".
            value = 4;
        } else {
            value = 2;
        }
        // A null or interstitial ad records 5; any other format records 7.
        value += 3;
        manager.recordRevenue((short) value);
    }

    public AdRevenueListener(int value) {
        this.kind = value;
    }
}
