/*
 * Holds an owner and a kind and receives the AppLovin SDK's start-up callback, whose body is
 * empty, so neither the configuration nor the stored fields are read here.
 */
package listeners;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

/**
 * Told when the AppLovin SDK has started: kind 2 for SkyrimApp, kind 3 for AdsManager. Nothing
 * waits for it, as ads load on demand in UiUtils.setupAds.
 */
public final class AdsInitListener implements AppLovinSdk.SdkInitializationListener {
    public final Object owner;
    public final int kind;

    public AdsInitListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
    }
}
