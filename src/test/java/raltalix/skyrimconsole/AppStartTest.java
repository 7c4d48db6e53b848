/*
 * Checks how the app starts under Robolectric: the SkyrimApp application wiring and night mode,
 * the Splash consent dialog, Splash filling Main.cache before it starts Main, and Main restoring
 * its page and saved state. Preferences are seeded through AppManager's instance before each
 * activity is built, because Splash and Main read them to decide whether to ask for consent and
 * which page to open. waitForMain is also used by AppTour. It alternates idling the looper in
 * virtual time with parking the test thread, so the splash's worker, which runs in real time, can
 * finish.
 */
package raltalix.skyrimconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import strings.AppStrings;
import app.model.AppManager;
import app.model.Category;
import app.ui.ConsentDialog;

import fenledex.lib.ads.AdsManager;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static SharedPreferences prefs() {
        return AppManager.getInstance(RuntimeEnvironment.getApplication()).getPreferences();
    }

    /**
     * Runs the main looper until the splash has opened Main. Its loading runs on a worker in real
     * time, so each turn also lets 50 ms of real time pass: 5 s at most.
     */
    public static Intent waitForMain(Activity splash) {
        // Each turn also moves the looper clock 100 ms, so delayed messages posted by the splash
        // fire as well.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            final Intent next = shadowOf(splash).getNextStartedActivity();
            // Returns the first activity the splash started; callers check that it is Main.
            if (next != null) return next;
            LockSupport.parkNanos(50_000_000L);
        }
        throw new AssertionError("Main was not started");
    }

    @Test
    public void applicationStartsWhole() {
        final SkyrimApp app = (SkyrimApp) RuntimeEnvironment.getApplication();
        // The application's onCreate has already run, so the static appContext and
        // AppManager.instance point at this app.
        assertSame(app, SkyrimApp.appContext);
        assertSame(app.appManager, AppManager.instance);
        assertNotNull(AdsManager.instance.appLovinSdk);
        assertNotNull(Category.IDS_ITEMS.title);
        // the loaded texts: each page's header, and the custom page's default info text
        assertNotNull(AppStrings.defaultInfoText);
        // The custom page's title is the same object as the default info text, which the header
        // checks in CustomCommandsTest depend on.
        assertSame(AppStrings.defaultInfoText, Category.CUSTOM_ITEMS.title);
        // With no dark preferences stored, night mode follows the system.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        app.appManager.getPreferences().edit().putBoolean("forceDark", true).putBoolean("autoDark", false).commit();
        // Calling onCreate again re-reads forceDark and autoDark; forceDark with autoDark off
        // gives MODE_NIGHT_YES.
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        app.appManager.getPreferences().edit().putBoolean("forceDark", false).commit();
        // With both false the mode is forced to NO rather than following the system.
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void firstRunAsksForConsentAndStoresTheAnswer() {
        // Without ads_consent_shown the splash shows ConsentDialog during setup.
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConsentDialog && dialog.isShowing());
        dialog.findViewById(R.id.show_policies).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog policies = (AlertDialog) ShadowDialog.getLatestDialog();
        final ListView list = policies.getListView();
        // The policy list has four entries; clicking the third starts a view intent on
        // policyLinks[2][1].
        assertEquals(4, list.getAdapter().getCount());
        shadowOf(list).performItemClick(2);
        final Intent link = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(((ConsentDialog) dialog).policyLinks[2][1], link.getDataString());
        // Opening a policy link does not count as answering.
        assertFalse(splash.consentShown);
        // "No" stores both that consent was asked and that it was refused, passes false to
        // AdsManager and closes the dialog. The default of true in getBoolean proves that false
        // was actually stored.
        dialog.findViewById(R.id.btn_no).performClick();
        assertTrue(splash.consentShown);
        assertTrue(prefs().getBoolean("ads_consent_shown", false));
        assertFalse(prefs().getBoolean("ads_consent", true));
        assertFalse(AdsManager.instance.userConsent);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void laterRunsShowNoDialogAndPassTheStoredConsent() {
        // Both flags stored stand for an earlier "yes".
        prefs().edit().putBoolean("ads_consent_shown", true).putBoolean("ads_consent", true).commit();
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(splash.consentShown);
        assertTrue(AdsManager.instance.userConsent);
    }

    @Test
    public void splashLoadsEveryPageThenOpensMain() {
        // Only ads_consent_shown is set, so the dialog is skipped. The cache is cleared so the
        // test sees only what the splash loads itself.
        prefs().edit().putBoolean("ads_consent_shown", true).commit();
        Main.cache.clear();
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        final Intent next = waitForMain(splash);
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Every category except CUSTOM_ITEMS must be cached under its rawId.
        for (Category category : Category.values()) {
            if (category != Category.CUSTOM_ITEMS) assertTrue(category.name(), Main.cache.containsKey(category.rawId));
        }
    }

    @Test
    public void mainOpensOnTheStoredPage() {
        prefs().edit().putInt("last_opened_frag", R.id.nav_ids_items).commit();
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.group_ids), main.actionBar.getTitle().toString());
        assertEquals(main.getString(R.string.page_ids_items), main.actionBar.getSubtitle().toString());
        assertEquals(Category.IDS_ITEMS, main.mainFragment.category);
        // AppTour clicks headerViews[0] to open the settings sheet.
        assertNotNull(main.headerViews[0]);
        assertNotNull(main.headerViews[2]);
        final RecyclerView list = main.mainFragment.recyclerView;
        // More than three rows shows the page's data was loaded.
        assertTrue(list.getAdapter().getItemCount() > 3);
        // the update stand-in offers none; a refused update flow stops later checks
        assertFalse(main.skipUpdateCheck);
        // A cancelled result for request code 6969 sets skipUpdateCheck.
        main.onActivityResult(6969, Activity.RESULT_CANCELED, null);
        assertTrue(main.skipUpdateCheck);
    }

    @Test
    public void recreationKeepsStateAndReopensTheDatabase() {
        final ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        final Main main = controller.get();
        // Values are set here so their round trip through the bundle can be checked.
        main.getManager().setAdCountdown((short) 2);
        main.skipUpdateCheck = true;
        final Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // After the countdown of 2 and skipUpdateCheck are set, the bundle holds 2 under t, true
        // under cock and false under p.
        assertEquals(2, state.getShort("t"));
        assertTrue(state.getBoolean("cock"));
        assertFalse(state.getBoolean("p"));
        final SQLiteDatabase open = main.dbHelper.getReadableDatabase();
        controller.pause().stop();
        // Stopping the activity closes the database handle it had opened.
        assertFalse(open.isOpen());
        controller.start().resume();
        // the restarted activity hears layouts again (its keyboard check)
        main.rootHeight = 0;
        main.drawerLayout.getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(main.rootHeight > 0);
        // The query succeeds only if the database reopened; close releases the cursor.
        main.dbHelper.getReadableDatabase().rawQuery("SELECT id FROM skyrim_custom", null).close();
        // The live value becomes 3 before recreation, so getting 2 back proves it came from the
        // bundle.
        main.getManager().setAdCountdown((short) 3);
        final ActivityController<Main> again = Robolectric.buildActivity(Main.class).create(state).start()
                .restoreInstanceState(state);
        final Main restored = again.get();
        assertTrue(restored.skipUpdateCheck);
        assertEquals(Short.valueOf((short) 2), restored.getManager().liveData.b.getValue());
        // the restored page is reused, not shown twice
        again.postCreate(state).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        // One fragment after restore means the saved page was reused, not added a second time.
        assertEquals(1, restored.getSupportFragmentManager().getFragments().size());
    }
}
