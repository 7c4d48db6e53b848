/*
 * Robolectric tests for the about, credits and help dialogs that Main shows. Each test first
 * writes the preferences Main reads at start, then builds Main through setup. It drains the main
 * looper to pick up the dialog Main posts and asserts on the dialog's text, links and buttons, and
 * on the preferences Main writes back. The timing tests move the last-opened time across the hour
 * window or advance the looper clock past the credits delay.
 */
package app.about;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import strings.AppStrings;
import app.model.AppManager;
import app.ui.UiUtils;
import raltalix.skyrimconsole.Main;
import raltalix.skyrimconsole.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * One hour in milliseconds; the about window is counted in these.
     */
    static final long HOUR = 3600_000L;

    /** Starts Main with the drawer seen; credits count as shown unless {@code credits} is set. */
    static Main start(long lastOpened, boolean credits, int creditsCount) {
        // commit writes synchronously, so Main sees these values when setup runs its onCreate.
        AppManager.getInstance(RuntimeEnvironment.getApplication()).getPreferences().edit()
                .putBoolean("first_drawer", false).putLong("last_opened", lastOpened)
                .putBoolean("credits_shown", !credits).putInt("last_credits_count", creditsCount).commit();
        // setup drives the activity through create, start and resume.
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    static int contributors() {
        // The real contributor count; passing it as the last count keeps the credits from coming
        // back.
        return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.contributors_iine).length;
    }

    static Dialog latest() {
        // Runs everything posted to the main looper, so a dialog Main posts at start exists before
        // it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no dialog has been shown.
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aboutDialogOpensTheAboutSheetWithLinks() {
        // A last_opened of 0 lies far in the past, so the about dialog shows at once.
        final Main main = start(0, false, contributors());
        final AlertDialog about = (AlertDialog) latest();
        assertEquals(UiUtils.fromHtml(main.getString(R.string.about_message)).toString(), message(about));
        assertEquals(main.getString(R.string.about_title), ((TextView) about.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Showing the dialog stores the current time as last_opened.
        assertTrue(System.currentTimeMillis() - AppManager.instance.getPreferences().getLong("last_opened", 0) < HOUR);
        final TextView text = openSheet(about);
        final Dialog sheet = latest();
        assertTrue(text.getText().toString().startsWith(main.getResources().getStringArray(R.array.about_parts)[0]));
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        final Spanned spanned = (Spanned) text.getText();
        // The sheet text carries exactly three link spans; the third is a mail link whose span
        // covers only the address itself.
        final URLSpan[] links = spanned.getSpans(0, text.length(), URLSpan.class);
        assertEquals(3, links.length);
        // each link covers its own piece of the text
        assertEquals("mailto:developer@mail.example", links[2].getURL());
        assertEquals("developer@mail.example", spanned.subSequence(spanned.getSpanStart(links[2]), spanned.getSpanEnd(links[2])).toString());
        // The footer holds the sheet text: child 1 opens the credits, and child 2 is a row of two
        // store buttons.
        final ViewGroup footer = (ViewGroup) text.getParent();
        final ViewGroup row = (ViewGroup) footer.getChildAt(2);
        row.getChildAt(0).performClick();
        // With no store app registered, the listing opens as a plain view intent on the store's
        // details page.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertTrue(i.getDataString(), i.getDataString().endsWith("details?id=com.example.skyrimconsole"));
        row.getChildAt(1).performClick();
        // The row's second button opens the developer page.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("/dev?id="));
        footer.getChildAt(1).performClick();
        final Dialog credits = latest();
        assertNotSame(sheet, credits);
        assertNotNull(credits.findViewById(R.id.r_contributors));
        // Opening the credits also closes the sheet.
        assertFalse(sheet.isShowing());
    }

    /** Taps the about dialog's button and returns the about sheet's text. */
    static TextView openSheet(Dialog about) {
        ((AlertDialog) about).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the tap, the sheet is the newest dialog.
        return latest().findViewById(android.R.id.message);
    }

    @Test
    public void theStoreListingOpensInThePlayStoreWhenItIsInstalled() {
        final Main main = start(0, false, contributors());
        // Registering the Play Store package for the market URI makes the listing button target
        // that app directly.
        final Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.skyrimconsole"));
        final ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, store);
        ((ViewGroup) ((ViewGroup) openSheet(latest()).getParent()).getChildAt(2)).getChildAt(0).performClick();
        final Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(market.getData(), i.getData());
        assertEquals("com.android.vending", i.getComponent().getPackageName());
    }

    @Test
    public void aboutReturnsAfter120HoursAndFromTheHeader() {
        final long now = System.currentTimeMillis();
        // 119 hours since the last opening is inside the window, so nothing shows; 121 hours is
        // past it.
        start(now - 119 * HOUR, false, contributors());
        assertNull(latest());
        final Main main = start(now - 121 * HOUR, false, contributors());
        final Dialog about = latest();
        assertTrue(about.isShowing());
        about.dismiss();
        // Header view 2 reopens the same about text on demand.
        main.headerViews[2].performClick();
        final Dialog again = latest();
        assertNotSame(about, again);
        assertEquals(message(about), message(again));
    }

    @Test
    public void firstStartShowsCreditsThatOnlyCloseAfterFourSeconds() {
        // A count of -1 never matches the real one, and credits_shown false marks a first start.
        final Main main = start(System.currentTimeMillis(), true, -1);
        final AlertDialog credits = (AlertDialog) latest();
        // The first credits cannot be cancelled, and the button stays gone until the delay ends.
        assertFalse(shadowOf(credits).isCancelable());
        final View ok = credits.getButton(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(View.GONE, ok.getVisibility());
        final RecyclerView list = credits.findViewById(R.id.r_contributors);
        final String[] titles = main.getResources().getStringArray(R.array.info_titles);
        final InfoAdapter adapter = (InfoAdapter) list.getAdapter();
        // One header row plus one row per info title.
        assertEquals(titles.length + 1, adapter.getItemCount());
        assertEquals(main.getString(R.string.all_sidebar_text), ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        // The last info title comes right after the header.
        assertEquals(titles[titles.length - 1], ((InfoItem) adapter.items.get(1)).title);
        // At 3.9 s the button is still hidden and nothing is saved; by 4.1 s it shows, and the
        // seen flag and the contributor count are stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertFalse(AppManager.instance.getPreferences().getBoolean("credits_shown", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertTrue(AppManager.instance.getPreferences().getBoolean("credits_shown", false));
        assertEquals(contributors(), AppManager.instance.getPreferences().getInt("last_credits_count", 0));
    }

    @Test
    public void creditsReturnOnlyWhenTheContributorsChange() {
        final long now = System.currentTimeMillis();
        start(now, false, contributors());
        assertNull(latest());
        // A count one higher than the real one brings the credits back, this time cancellable and
        // with the button visible at once.
        start(now, false, contributors() + 1);
        final AlertDialog credits = (AlertDialog) latest();
        assertTrue(shadowOf(credits).isCancelable());
        assertEquals(View.VISIBLE, credits.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void helpButtonShowsTheLoadedHelpText() {
        final Main main = start(System.currentTimeMillis(), false, contributors());
        // Header view 1 opens the help dialog, whose text begins with the loaded commands text.
        main.headerViews[1].performClick();
        final Dialog help = latest();
        assertTrue(help.isShowing());
        assertTrue(message(help).startsWith(AppStrings.commandsAbout.toString()));
    }
}
