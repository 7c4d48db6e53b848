// Stand-in for the Start.io SDK's StartAppSDK: the consent is only stored; no ads are served.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {
    public static boolean userConsent;

    public static void setTestAdsEnabled(boolean enabled) {
    }

    /**
     * Type and timestamp are ignored here; only the consent flag is kept.
     */
    public static void setUserConsent(Context context, String type, long timestamp, boolean consent) {
        userConsent = consent;
    }

    public static void enableReturnAds(boolean enabled) {
    }
}
