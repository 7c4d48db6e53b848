// Stand-in for the Start.io SDK's StartAppAd: there is no splash or automatic interstitial to stop.
package com.startapp.sdk.adsbase;

public final class StartAppAd {
    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }
}
