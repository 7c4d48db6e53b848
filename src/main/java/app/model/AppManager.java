/*
 * Holds process-wide state behind a lazily created singleton. getInstance builds it once under the
 * class lock and runs init, which starts billing with a listener bound to the shared LiveData.
 * Preferences and the database are created on first request. The ad and premium checks only read
 * liveData or the loaded ad objects.
 */
package app.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.browser.customtabs.l_2;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedInterstitialAd;

import app.ui.CustomItemsDatabase;

/**
 * The app-wide state: preferences, the custom items database, the observable ad and premium
 * state, the billing client and the loaded full-screen ads. One instance per process.
 */
public final class AppManager {
    /**
     * The constructor assigns this itself, so any direct construction replaces the shared
     * instance.
     */
    public static AppManager instance;
    public final Context context;
    public final l_2 liveData = new l_2();
    public MaxInterstitialAd interstitialAd;
    public MaxRewardedInterstitialAd rewardedAd;
    public SharedPreferences preferences;
    public CustomItemsDatabase database;
    public BillingClientImpl billing;

    public AppManager(Context context) {
        // Keeps the application context when one exists, so the singleton holds no activity;
        // otherwise it keeps the given context.
        final Context app = context.getApplicationContext();
        this.context = app == null ? context : app;
        instance = this;
    }

    public static synchronized AppManager getInstance(Context context) {
        // init runs while the lock is held, so two first callers cannot start two billing clients.
        if (instance == null) new AppManager(context).init();
        return instance;
    }

    /**
     * Starts the billing client, whose listener keeps premium and billing ready up to date.
     */
    public final void init() {
        if (billing == null) billing = new BillingClientImpl(context, new RemoveAdsPurchaseListener(liveData, context));
    }

    public final SharedPreferences getPreferences() {
        // Not synchronized, but getSharedPreferences returns the same object for a name, so a race
        // only stores that object twice.
        if (preferences == null) preferences = context.getSharedPreferences("skyrim_console", Context.MODE_PRIVATE);
        return preferences;
    }

    public final synchronized CustomItemsDatabase getDatabase() {
        // The cast needs the stored context to be an Application, which holds when
        // getApplicationContext returned one.
        if (database == null) database = new CustomItemsDatabase((Application) context);
        return database;
    }

    public final BillingClientImpl getBilling() {
        return billing;
    }

    public final boolean isAdFree() {
        // A null value and false both count as not ad free.
        return Boolean.TRUE.equals(liveData.c.getValue());
    }

    public final boolean isReady() {
        return Boolean.TRUE.equals(liveData.d.getValue());
    }

    public final void setAdCountdown(short countdown) {
        liveData.b.setValue(countdown);
    }

    /**
     * A paid ad puts the countdown to the next interstitial at the given value.
     */
    public final void recordRevenue(short countdown) {
        setAdCountdown(countdown);
    }

    /**
     * After a paid rewarded ad no interstitial is shown for the rest of the session.
     */
    public final boolean isInterstitialSuppressed() {
        return Boolean.TRUE.equals(liveData.rewardState.getValue());
    }

    /**
     * With no rewarded ad, both this check and isRewardedLoading are false; with one, exactly one
     * of them is true, depending on isReady.
     */
    public final boolean isRewardedReady() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    public final boolean isRewardedLoading() {
        return rewardedAd != null && !rewardedAd.isReady();
    }
}
