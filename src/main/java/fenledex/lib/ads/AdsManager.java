/*
 * Sets up several ad SDKs once through a shared instance and keeps their privacy consent in step.
 * getOrCreate returns the stored instance or builds a new one, which needs a config and all three
 * listeners. The constructor applies test mode, logging, consent signals and StartApp options,
 * then initializes AppLovin. setConsent later pushes a new consent value to Chartboost, StartApp
 * and AppLovin. Calling getInstance before any usable instance exists throws, because it passes no
 * config.
 */
package fenledex.lib.ads;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.LoggingLevel;
import com.chartboost.sdk.privacy.model.CCPA;
import com.chartboost.sdk.privacy.model.COPPA;
import com.chartboost.sdk.privacy.model.GDPR;
import com.facebook.ads.AdSettings;
import com.inmobi.sdk.InMobiSdk;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.Objects;

import app.dialog.InterstitialAdListener;

import config.AdsSettings;

import listeners.AdsInitListener;

/**
 * Controller class for all of the ads related stuff
 */

@SuppressWarnings("unused")
public final class AdsManager {
    /**
     * Stored by getOrCreate; an instance without sdkSettings is treated as absent and rebuilt.
     */
    public static AdsManager instance;
    public boolean initStarted;
    public boolean initDone = false;
    public boolean consentGiven = false;
    public final Context appContext;
    public final AdsSettings adConfig;
    public final Boolean testMode;
    public final InterstitialAdListener secondHolder;
    public final InterstitialAdListener thirdHolder;
    /**
     * Null means unknown, and the constructor then falls back to the saved preference.
     */
    public Boolean userConsent;
    public AppLovinSdk appLovinSdk;
    public final AppLovinSdk.SdkInitializationListener initListener;
    public AppLovinSdkSettings sdkSettings;

    /**
     * Initializes and returns the AdsManager singleton
     *
     * @param context  : Context object
     * @return : Singleton instance of AdsManager
     */

    public synchronized static AdsManager getInstance(Context context) {
        // Passes only nulls, so it works only after getOrCreate has stored a usable instance;
        // otherwise requireNonNull on the null config throws NullPointerException.
        return getOrCreate(context, null, null, null, null, null, null, null);
    }

    public static synchronized AdsManager getOrCreate(Context context, @Nullable Boolean consent,
                                                      @Nullable Boolean testMode, @Nullable AdsSettings config,
                                                      @Nullable InterstitialAdListener first,
                                                      @Nullable InterstitialAdListener second,
                                                      @Nullable InterstitialAdListener third,
                                                      @Nullable AdsInitListener initListener) {
        AdsManager local = instance;
        if (local != null && local.sdkSettings == null) {
            local = null;
        }
        if (local == null) {
            // A new instance needs the config and all three listeners, and these checks run before
            // any SDK call.
            Objects.requireNonNull(config);
            Objects.requireNonNull(first);
            Objects.requireNonNull(third);
            Objects.requireNonNull(second);
            local = new AdsManager(context, testMode, consent, config, first, second, third, initListener);
        }
        instance = local;
        return local;
    }

    public AdsManager(Context context, Boolean testMode, Boolean consent,
                      AdsSettings config, InterstitialAdListener first,
                      InterstitialAdListener second, InterstitialAdListener third, AdsInitListener initListener) {
        // The long-lived instance keeps the application context, so it does not hold an activity
        // alive.
        this.appContext = context instanceof Application ? context : context.getApplicationContext();
        this.testMode = testMode;
        this.userConsent = consent;
        this.adConfig = config;
        this.secondHolder = second;
        this.thirdHolder = third;
        this.initListener = initListener;
        if (!initDone && !initStarted) {
            // initDone is set before the SDK calls, so it is already true if one of them throws.
            initDone = true;
            boolean consentValue;
            // When testMode is null, the Facebook and StartApp test settings are left untouched.
            if (testMode != null) {
                final boolean testModeValue = testMode == Boolean.TRUE || testMode;
                AdSettings.setTestMode(testModeValue);
                StartAppSDK.setTestAdsEnabled(testModeValue);
            }
            InMobiSdk.setLogLevel(config.debugLogging
                    ? InMobiSdk.LogLevel.DEBUG
                    : InMobiSdk.LogLevel.NONE);
            // Calling getClass on second, first and third throws NullPointerException for a null
            // listener, even when the constructor is called without getOrCreate.
            second.getClass();
            Chartboost.setLoggingLevel(LoggingLevel.NONE);
            if (userConsent == null) {
                // Without an explicit consent, the saved ads_consent flag is read, and it defaults
                // to false.
                consentValue = appContext.getSharedPreferences("fenledex_consent", Context.MODE_PRIVATE)
                        .getBoolean("ads_consent", false);
            } else {
                consentValue = userConsent == Boolean.TRUE || userConsent;
            }
            // The same consentValue drives every SDK. True gives GDPR behavioral and CCPA opt-in,
            // false gives non-behavioral and opt-out, and COPPA is always false.
            StartAppSDK.setUserConsent(appContext, "pas", System.currentTimeMillis(), consentValue);
            Chartboost.addDataUseConsent(appContext, new COPPA(false));
            Chartboost.addDataUseConsent(appContext, new GDPR(consentValue
                    ? GDPR.GDPR_CONSENT.BEHAVIORAL
                    : GDPR.GDPR_CONSENT.NON_BEHAVIORAL));
            Chartboost.addDataUseConsent(appContext, new CCPA(consentValue
                    ? CCPA.CCPA_CONSENT.OPT_IN_SALE
                    : CCPA.CCPA_CONSENT.OPT_OUT_SALE));
            AppLovinPrivacySettings.setHasUserConsent(consentValue, appContext);
            // Facebook gets an empty option list without consent, and one option with country and
            // state 0 with consent.
            if (!consentValue) {
                AdSettings.setDataProcessingOptions(new String[]{});
            } else {
                AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 0, 0);
            }
            first.getClass();
            StartAppSDK.enableReturnAds(false);
            StartAppAd.disableSplash();
            StartAppAd.disableAutoInterstitial();
            // sdkSettings becomes non-null here, and getOrCreate checks this before accepting the
            // stored instance.
            sdkSettings = new AppLovinSdkSettings(appContext);
            third.getClass();
            sdkSettings.setVerboseLogging(false);
            sdkSettings.setCreativeDebuggerEnabled(false);
            appLovinSdk = AppLovinSdk.getInstance(sdkSettings, appContext);
            // The mediation provider is set before initializeSdk. The callback is a new
            // AdsInitListener bound to this manager, not the initListener argument.
            appLovinSdk.setMediationProvider("max");
            appLovinSdk.initializeSdk(new AdsInitListener(this, 3));
        }
    }

    /**
     * Work is skipped only when a consent is already known and the new one equals it, whether it
     * came from the constructor or an earlier call. consentGiven is set only here.
     */
    public void setConsent(final boolean consent) {
        if (userConsent != null && consent == userConsent) return;
        consentGiven = consent;
        userConsent = consent;

        Context currentContext = appContext;

        // Each Chartboost signal is cleared and then added again with the new value.
        Chartboost.clearDataUseConsent(currentContext, "coppa");
        secondHolder.getClass();
        boolean showPaidAds = false;
        // COPPA is always set to false here, whatever consent is.
        final COPPA coppa = new COPPA(showPaidAds);
        Chartboost.addDataUseConsent(currentContext, coppa);

        Chartboost.clearDataUseConsent(currentContext, "gdpr");
        // These extra clears use the consent values as keys; any exception from them is ignored so
        // the remaining updates still run.
        try {
            Chartboost.clearDataUseConsent(currentContext, GDPR.GDPR_CONSENT.BEHAVIORAL.getValue());
        } catch (Exception ignored) { }
        try {
            Chartboost.clearDataUseConsent(currentContext, GDPR.GDPR_CONSENT.NON_BEHAVIORAL.getValue());
        } catch (Exception ignored) { }
        final GDPR gdpr = new GDPR(consent
                ? GDPR.GDPR_CONSENT.BEHAVIORAL
                : GDPR.GDPR_CONSENT.NON_BEHAVIORAL);
        Chartboost.addDataUseConsent(currentContext, gdpr);

        Chartboost.clearDataUseConsent(currentContext, "us_privacy");
        try {
            Chartboost.clearDataUseConsent(currentContext, CCPA.CCPA_CONSENT.OPT_IN_SALE.getValue());
        } catch (Exception ignored) { }
        try {
            Chartboost.clearDataUseConsent(currentContext, CCPA.CCPA_CONSENT.OPT_OUT_SALE.getValue());
        } catch (Exception ignored) { }
        final CCPA ccpa = new CCPA(consent
                ? CCPA.CCPA_CONSENT.OPT_IN_SALE
                : CCPA.CCPA_CONSENT.OPT_OUT_SALE);
        Chartboost.addDataUseConsent(currentContext, ccpa);

        // StartApp gets a fresh timestamp with the new value, and AppLovin is updated last.
        StartAppSDK.setUserConsent(currentContext, "pas", System.currentTimeMillis(), consent);
        AppLovinPrivacySettings.setHasUserConsent(consent, currentContext);
    }
}
