/*
 * Tests the ad and billing behaviour of Main and AppManager: a banner that never loads, native ad
 * rows in the list, a page-change countdown that leads to an ads prompt and interstitials, consent
 * passed to each ad network, and the donate sheet when billing is unavailable. start() writes the
 * start-up keys and builds Main. The AppManager singleton and its liveData values are shared by
 * the app and the assertions. The networks' consent is read back from their static fields.
 */
package app.model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AdViewHolder;
import app.callbacks.ConsoleFragment;

import com.android.billingclient.api.Purchase;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.privacy.model.CCPA;
import com.chartboost.sdk.privacy.model.GDPR;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import raltalix.skyrimconsole.Main;
import raltalix.skyrimconsole.R;
import raltalix.skyrimconsole.SkyrimApp;

/** Ads through the stand-ins (they never fill), premium, and the donate sheet. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndBillingTest {

    static AppManager manager() {
        return AppManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Main past its first-start drawer, about and credits dialogs. */
    static ActivityController<Main> start() {
        manager().getPreferences().edit().putBoolean("first_drawer", false)
                .putLong("last_opened", System.currentTimeMillis()).putBoolean("credits_shown", true)
                .putInt("last_credits_count", RuntimeEnvironment.getApplication().getResources()
                        .getStringArray(R.array.contributors_iine).length).commit();
        final ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        idle(0);
        return controller;
    }

    /**
     * Moves the main looper forward by whole seconds and runs what falls due.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void page(Main main, int id) {
        // Acting on the navigation menu item switches Main to that page, as a drawer tap would.
        main.navigationView.getMenu().performIdentifierAction(id, 0);
        idle(0);
    }

    @Test
    public void failedBannerCollapsesTheListAndAPurchaseRemovesIt() throws Exception {
        final Main main = start().get();
        final ConsoleFragment fragment = main.mainFragment;
        assertEquals(View.GONE, fragment.adView.getVisibility());
        // While the banner is hidden, the list's bottom padding is exactly collapsedHeight.
        assertEquals(fragment.collapsedHeight, fragment.recyclerView.getPaddingBottom());
        // a purchase the billing client reports: the app holds no key, so it is never verified
        final BillingClientImpl billing = manager().getBilling();
        // The purchase JSON names the product and sets purchaseState to 1.
        final Purchase purchase = new Purchase("{\"productId\":\"tesv_donate\",\"purchaseState\":1}", "sig");
        billing.onPurchasesUpdated(app.billing.BillingResults.OK, java.util.Collections.singletonList(purchase));
        idle(0);
        assertFalse(manager().isAdFree());
        // from behind the signature check: the verified purchase is announced to the listeners
        new PurchaseNotifier(billing, false, purchase).run();
        idle(0);
        assertTrue(manager().isAdFree());
        // Going ad-free takes the banner out of the layout, clears the fragment's adView field and
        // hides the donate menu item.
        assertNull(main.findViewById(R.id.adView));
        assertNull(main.mainFragment.adView);
        assertFalse(main.billingItem.isVisible());
    }

    @Test
    public void nativeAdRowFailsQuietlyAndLoadsAgain() {
        final RecyclerView list = start().get().mainFragment.recyclerView;
        // The holder at adapter position adInterval is expected to be an ad row.
        final int interval = ((app.adapter.ItemAdapter) list.getAdapter()).adInterval;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Measuring and laying out by hand at 480 by 4000 px binds the rows without a window.
        list.layout(0, 0, 480, 4000);
        final AdViewHolder row = (AdViewHolder) list.findViewHolderForAdapterPosition(interval);
        assertEquals(View.VISIBLE, row.loadingView.getVisibility());
        final Object firstRequest = row.adView;
        // Two seconds let the load fail; the failure hides both the label and the loading view.
        idle(2);
        assertEquals(View.GONE, row.labelView.getVisibility());
        assertEquals(View.GONE, row.loadingView.getVisibility());
        list.layout(0, 0, 480, 4000);
        final AdViewHolder again = (AdViewHolder) list.findViewHolderForAdapterPosition(interval);
        assertNotNull(again.adView);
        // A new layout binds the ad row again with a new ad view, so a failed request is not
        // reused.
        assertNotSame(firstRequest, again.adView);
        manager().liveData.c.setValue(true);
        // With liveData.c set to true, the adapter's count equals its displayed rows alone.
        assertEquals(((app.adapter.ItemAdapter) list.getAdapter()).displayed.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void pagesCountDownToThePromptThenToAdsUntilARewardIsPaid() {
        final Main main = start().get();
        final AppManager manager = manager();
        manager.setAdCountdown((short) 2);
        page(main, R.id.nav_ids_items);
        // Traced: a countdown of 2 drops to 1 after one page change, with no dialog yet.
        assertEquals(1, (short) manager.liveData.b.getValue());
        assertNull(ShadowDialog.getLatestDialog());
        page(main, R.id.nav_cmd_toggle);
        assertEquals(3, (short) manager.liveData.b.getValue());
        // The next page change opens the prompt and resets the countdown to 3.
        final AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        final View button = prompt.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, button.getVisibility());
        idle(3);
        // The positive button stays hidden for the first 3 seconds.
        assertEquals(View.VISIBLE, button.getVisibility());
        // an ad that setupAds takes over: its load fails and the listener drops it
        manager.interstitialAd = new MaxInterstitialAd("test", null, main);
        button.performClick();
        idle(0);
        assertFalse(prompt.isShowing());
        // Accepting stores new_ads_shown, and the failed interstitial is dropped.
        assertTrue(manager.getPreferences().getBoolean("new_ads_shown", false));
        assertNull(manager.interstitialAd);
        manager.setAdCountdown((short) 1);
        manager.interstitialAd = new MaxInterstitialAd("test", null, main);
        page(main, R.id.nav_ids_items);
        // With a countdown of 1, the next page change takes the interstitial and clears the field.
        assertNull(manager.interstitialAd);
        // a paid reward sets the next countdown and keeps interstitials off
        SkyrimApp.rewardedAdListener.onUserRewarded(null, null);
        assertEquals(5, (short) manager.liveData.b.getValue());
        manager.setAdCountdown((short) 1);
        manager.interstitialAd = new MaxInterstitialAd("test", null, main);
        page(main, R.id.nav_cmd_toggle);
        // After a reward, a page change leaves the interstitial untouched, and the first prompt
        // remains the only dialog ever shown.
        assertNotNull(manager.interstitialAd);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void storedConsentReachesEveryNetwork() {
        for (boolean consent : new boolean[] {false, true}) {
            // Both stored values are tried in turn, and each start() builds a new Main that reads
            // them.
            manager().getPreferences().edit().putBoolean("ads_consent_shown", true).putBoolean("ads_consent", consent).commit();
            start();
            assertEquals(consent ? GDPR.GDPR_CONSENT.BEHAVIORAL : GDPR.GDPR_CONSENT.NON_BEHAVIORAL, Chartboost.consents.get("gdpr").consent);
            assertEquals(consent ? CCPA.CCPA_CONSENT.OPT_IN_SALE : CCPA.CCPA_CONSENT.OPT_OUT_SALE, Chartboost.consents.get("us_privacy").consent);
            // The coppa consent is false whatever the user chose.
            assertEquals(false, Chartboost.consents.get("coppa").consent);
            assertEquals(consent, StartAppSDK.userConsent);
            assertEquals(consent, AppLovinPrivacySettings.hasUserConsent);
        }
    }

    @Test
    public void unavailableBillingKeepsTheDonateItemWhoseSheetShowsTheError() {
        final ActivityController<Main> controller = start();
        final Main main = controller.get();
        final AppManager manager = manager();
        assertFalse(manager.isAdFree());
        // Billing does not become ready in the test environment.
        assertFalse(manager.isReady());
        final Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The donate item is the toolbar menu's first item.
        assertSame(toolbar.getMenu().getItem(0), main.billingItem);
        assertTrue(main.billingItem.isVisible());
        toolbar.getMenu().performIdentifierAction(main.billingItem.getItemId(), 0);
        idle(0);
        final Dialog sheet = ShadowDialog.getLatestDialog();
        final TextView status = sheet.findViewById(R.id.picker_status);
        assertEquals(main.getString(R.string.billing_error), status.getText().toString());
        // With billing unavailable, the sheet shows the billing error and its buy button is
        // disabled.
        assertFalse(sheet.findViewById(R.id.picker_buy).isEnabled());
        sheet.findViewById(R.id.picker_close).performClick();
        idle(0);
        assertFalse(sheet.isShowing());
        // The connection is captured before Main is torn down so that its state can be read
        // afterwards.
        final app.billing.BillingClientImpl connection = manager.getBilling().connection;
        controller.pause().stop().destroy();
        assertEquals(3, connection.connectionState);
        // After destroy, no receiver is left registered for the purchases-updated broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new android.content.Intent("com.android.vending.billing.PURCHASES_UPDATED")).isEmpty());
    }
}
