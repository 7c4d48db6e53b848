package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.ContextThemeWrapper;

import raltalix.skyrimconsole.SkyrimApp;
import app.model.AppManager;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedInterstitialAd;

/**
 * Handles the ad prompt button. It records that the prompt was shown, plays one ready ad and
 * closes the dialog.
 */
public final class AdPromptClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!(dialog instanceof Dialog)) {
            return;
        }

        Dialog d = (Dialog) dialog;
        Activity showing = d.getOwnerActivity();
        Context ct = d.getContext();

        // The dialog's own context takes precedence over the owner activity. Wrappers are peeled
        // off until an activity, a null base or a non-wrapper context is reached.
        if (ct instanceof Activity) {
            showing = (Activity) ct;
        } else if (ct instanceof androidx.appcompat.view.ContextThemeWrapper || ct instanceof ContextThemeWrapper) {
            // Unwrap the context wrappers until an activity is reached
            while (true) {
                if (ct instanceof androidx.appcompat.view.ContextThemeWrapper) {
                    ct = ((androidx.appcompat.view.ContextThemeWrapper) ct).getBaseContext();
                } else if (ct instanceof ContextThemeWrapper) {
                    ct = ((ContextThemeWrapper) ct).getBaseContext();
                } else {
                    break;
                }
                if (ct == null || ct instanceof Activity) {
                    break;
                }
            }
        }

        if (showing == null && ct instanceof Activity) {
            showing = (Activity) ct;
        }

        // As a last resort, the app-wide context is used, and it counts as the activity only if it
        // is one.
        if (showing == null) {
            ct = SkyrimApp.appContext;
            if (ct instanceof Activity) {
                showing = (Activity) ct;
            }
        }

        SharedPreferences p = AppManager.getInstance(showing).getPreferences();
        SharedPreferences.Editor edit = p.edit();
        edit.putBoolean("new_ads_shown", true);
        edit.apply();

        AppManager adMgr = AppManager.getInstance(ct);
        MaxInterstitialAd inter = adMgr.interstitialAd;
        MaxRewardedInterstitialAd r = adMgr.rewardedAd;

        // The rewarded interstitial comes first. If neither ad is ready, nothing is shown.
        if (r != null && r.isReady()) {
            r.showAd();
        } else if (inter != null && inter.isReady()) {
            inter.showAd();
        }

        if (showing != null) {
            UiUtils.setupAds(showing, false);
        }

        dialog.dismiss();
    }
}
