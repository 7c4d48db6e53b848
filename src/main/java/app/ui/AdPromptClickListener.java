/*
 * Handles a click on the ad prompt. It resolves the hosting activity from the dialog, marks
 * new_ads_shown in preferences, shows a ready rewarded interstitial or else a ready interstitial,
 * re-runs ad setup for a found activity and dismisses the dialog. The flag is written before any
 * ad is shown, so it is set even when no ad is ready.
 */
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

public final class AdPromptClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!(dialog instanceof Dialog)) {
            return;
        }

        Dialog shownDialog = (Dialog) dialog;
        Activity activity = shownDialog.getOwnerActivity();
        Context context = shownDialog.getContext();

        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof androidx.appcompat.view.ContextThemeWrapper || context instanceof ContextThemeWrapper) {
            // Unwrap the context wrappers until an activity is reached
            while (true) {
                if (context instanceof androidx.appcompat.view.ContextThemeWrapper) {
                    context = ((androidx.appcompat.view.ContextThemeWrapper) context).getBaseContext();
                } else if (context instanceof ContextThemeWrapper) {
                    context = ((ContextThemeWrapper) context).getBaseContext();
                } else {
                    break;
                }
                if (context == null || context instanceof Activity) {
                    break;
                }
            }
        }

        // The unwrapped activity is used only when the dialog had no owner activity.
        if (activity == null && context instanceof Activity) {
            activity = (Activity) context;
        }

        // Last fallback is the app-wide context, which also becomes the context passed to
        // AppManager below.
        if (activity == null) {
            context = SkyrimApp.appContext;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        }

        SharedPreferences prefs = AppManager.getInstance(activity).getPreferences();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("new_ads_shown", true);
        edit.apply();

        AppManager appManager = AppManager.getInstance(context);
        MaxInterstitialAd interstitial = appManager.interstitialAd;
        MaxRewardedInterstitialAd rewarded = appManager.rewardedAd;

        // The rewarded interstitial takes priority, and at most one ad is shown per click.
        if (rewarded != null && rewarded.isReady()) {
            rewarded.showAd();
        } else if (interstitial != null && interstitial.isReady()) {
            interstitial.showAd();
        }

        if (activity != null) {
            UiUtils.setupAds(activity, false);
        }

        dialog.dismiss();
    }
}
