/*
 * Tests the settings sheet that Main's first header view opens: its language list, theme
 * checkboxes and font-scale number picker, what Apply stores, and how a restarted Main follows
 * those preferences. All helpers share the AppManager preferences. main() writes the start-up keys
 * before it builds the activity. openSheet clicks the header and returns the most recent dialog.
 * idle advances the main looper's clock so that posted and delayed work runs. The night-mode test
 * calls LocaleHelper.applyAppConfiguration on a fresh themed context instead of using an activity.
 */
package app.about;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.appbar.AppBarLayout;

import app.model.AppManager;
import app.ui.LanguageItem;
import app.ui.LocaleHelper;
import raltalix.numberpicker.HorizontalNumberPicker;
import raltalix.skyrimconsole.Main;
import raltalix.skyrimconsole.R;
import raltalix.skyrimconsole.utils.GroupBox;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Every helper and assertion reads the same preferences the app uses, through the AppManager
     * singleton for the test application.
     */
    static SharedPreferences prefs() {
        return AppManager.getInstance(RuntimeEnvironment.getApplication()).getPreferences();
    }

    /** Main without its first-start drawer, about and credits dialogs. */
    static Main main(Intent intent) {
        final Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the keys are in place before setup() runs the
        // activity's start-up. last_credits_count is set to the current length of the contributors
        // array so that the stored count matches it.
        prefs().edit().putBoolean("first_drawer", false).putLong("last_opened", System.currentTimeMillis())
                .putBoolean("credits_shown", true)
                .putInt("last_credits_count", app.getResources().getStringArray(R.array.contributors_iine).length).commit();
        // setup() drives the activity through its creation to resumed, and idle(0) then runs
        // whatever it posted for the current time.
        final Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        idle(0);
        return main;
    }

    static Dialog openSheet(Main main) {
        // The sheet is taken from ShadowDialog.getLatestDialog, so callers get whichever dialog
        // was shown last, or null if the click showed none.
        main.headerViews[0].performClick();
        idle(0);
        return ShadowDialog.getLatestDialog();
    }

    static void idle(long ms) {
        // idleFor moves the paused main looper's clock forward by ms and runs every task due by
        // then; 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Types into the picker's field and presses the keyboard's action. */
    static HorizontalNumberPicker type(HorizontalNumberPicker picker, String text) {
        // The text is set before the editor action fires, so the picker's action handler sees the
        // new value.
        picker.editText.setText(text);
        picker.editText.onEditorAction(0);
        return picker;
    }

    @Test
    public void headerButtonOpensTheSettingsSheet() {
        final Dialog sheet = openSheet(main(null));
        assertTrue(sheet.isShowing());
        final Spinner language = sheet.findViewById(R.id.language);
        // Positions 0 and 1 are compared through toString; from position 2 on, every entry is cast
        // to LanguageItem and checked below.
        assertEquals("System Default", language.getItemAtPosition(0).toString());
        assertEquals("English", language.getItemAtPosition(1).toString());
        assertTrue(language.getCount() > 2);
        for (int i = 2; i < language.getCount(); i++) {
            final LanguageItem item = (LanguageItem) language.getItemAtPosition(i);
            assertTrue(Arrays.asList(LocaleHelper.supportedLanguages).contains(item.languageCode));
            // The displayed name must equal the JVM's name for that code in the default locale.
            assertEquals(new Locale(item.languageCode).getDisplayLanguage(), item.name);
        }
        final CheckBox auto = sheet.findViewById(R.id.auto_dark), force = sheet.findViewById(R.id.force_dark);
        // Defaults: auto-dark is checked and enabled, and force-dark is off.
        assertTrue(auto.isChecked() && auto.isEnabled() && !force.isChecked());
        force.performClick();
        // Checking force-dark disables the auto-dark checkbox.
        assertFalse(auto.isEnabled());
        assertTrue(((CheckBox) sheet.findViewById(R.id.scroll_hide)).isChecked());
        assertTrue(((CheckBox) sheet.findViewById(R.id.show_search_list)).isChecked());
        final HorizontalNumberPicker scale = sheet.findViewById(R.id.font_scale);
        assertEquals("100", scale.editText.getText().toString());
        // The GroupBox sits three parents above the checkbox, and its placeholderView carries the
        // group's title.
        final GroupBox box = (GroupBox) auto.getParent().getParent().getParent();
        assertEquals(sheet.getContext().getString(R.string.group_theme), box.placeholderView.getText().toString());
    }

    @Test
    public void pickerStepsRepeatsWhileHeldAndTakesTypedValues() {
        final HorizontalNumberPicker picker = openSheet(main(null)).findViewById(R.id.font_scale);
        picker.plusButton.performClick();
        assertEquals(101, picker.getProgress());
        // A single click steps by one: 100 goes to 101, then two minus clicks give 99.
        picker.minusButton.performClick();
        picker.minusButton.performClick();
        assertEquals(99, picker.getProgress());
        // held: a step after the long-press delay, then one each 300 ms; the release adds none
        final long t = SystemClock.uptimeMillis();
        picker.plusButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(1400);
        picker.plusButton.dispatchTouchEvent(MotionEvent.obtain(t, t + 1400, MotionEvent.ACTION_UP, 5, 5, 0));
        // The extra second after ACTION_UP shows that no further steps are queued once the button
        // is released.
        idle(1000);
        // Traced: 99 plus four repeated steps during the 1400 ms hold gives 103.
        assertEquals(103, picker.getProgress());
        assertEquals(120, type(picker, "120").getProgress());
        // Moving focus from the field to the picker commits the typed 75 without any editor
        // action.
        picker.editText.requestFocus();
        picker.editText.setText("75");
        picker.requestFocus();
        assertEquals(75, picker.getProgress());
    }

    @Test
    public void pickerClampsToItsBoundsAndRestoresTheLastValueOnBadText() {
        final HorizontalNumberPicker picker = openSheet(main(null)).findViewById(R.id.font_scale);
        // 500 clamps to the upper bound of 200, and a plus click at 200 stays at 200.
        assertEquals("200", type(picker, "500").editText.getText().toString());
        picker.plusButton.performClick();
        assertEquals(200, picker.getProgress());
        assertEquals("200", type(picker, "300").editText.getText().toString());
        // -7 clamps to the lower bound of 50.
        assertEquals(50, type(picker, "-7").getProgress());
        // Unparsable text ("1x") and blank text both put the last value, 50, back into the field
        // and leave the progress at 50.
        assertEquals("50", type(picker, "1x").editText.getText().toString());
        assertEquals("50", type(picker, " ").editText.getText().toString());
        assertEquals(50, picker.getProgress());
    }

    @Test
    public void applyStoresTheSettingsAndTheRestartedPageFollowsThem() {
        final Main main = main(null);
        final Dialog sheet = openSheet(main);
        final Spinner language = sheet.findViewById(R.id.language);
        int es = 0;
        while (!"es".equals(((LanguageItem) language.getItemAtPosition(es)).languageCode)) es++;
        // es is the spinner position of the Spanish entry, which is later expected as the stored
        // lang_id.
        language.setSelection(es);
        type(sheet.findViewById(R.id.font_scale), "130");
        // the night mode stays light: a change would recreate the other tests' activities
        for (int id : new int[] {R.id.auto_dark, R.id.scroll_hide, R.id.show_search_list}) sheet.findViewById(id).performClick();
        // Each click flips a default: auto-dark goes from on to off, and scroll_hide and
        // show_search_list go off. force-dark stays off, so the night mode stays NO.
        sheet.findViewById(R.id.apply_changes).performClick();
        final SharedPreferences p = prefs();
        assertEquals(130, p.getInt("font_scale", 0));
        // lang_id stores the spinner position and lang stores the language code.
        assertEquals(es, p.getInt("lang_id", 0));
        assertEquals("es", p.getString("lang", null));
        // The getBoolean defaults are true, so these pass only if false was actually stored.
        assertFalse(p.getBoolean("autoDark", true) || p.getBoolean("forceDark", true));
        assertFalse(p.getBoolean("scrollHide", true) || p.getBoolean("show_search_list", true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertTrue(main.isFinishing());
        // The intent that Apply started is replayed into a new Main, which the helper builds after
        // rewriting the start-up keys.
        final Main again = main(shadowOf(main).getNextStartedActivity());
        final Configuration config = again.getResources().getConfiguration();
        assertEquals("es", config.getLocales().get(0).getLanguage());
        // The stored 130 becomes a fontScale of 1.3.
        assertEquals(1.3f, config.fontScale, 0.001f);
        final View toolbar = again.mainFragment.appBar.getChildAt(0);
        // With scroll_hide off, the toolbar carries no scroll flags, so it stays in place while
        // the list scrolls.
        assertEquals(0, ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).getScrollFlags());
        again.mainFragment.startSearch("gold");
        // With show_search_list off, a search leaves the suggestion divider hidden.
        assertEquals(View.GONE, again.mainFragment.suggestionDivider.getVisibility());
        final Dialog reopened = openSheet(again);
        // The reopened sheet starts from the stored language position and font scale.
        assertEquals(es, ((Spinner) reopened.findViewById(R.id.language)).getSelectedItemPosition());
        assertEquals(130, ((HorizontalNumberPicker) reopened.findViewById(R.id.font_scale)).getProgress());
    }

    /**
     * Stores the two flags, applies the app configuration to a new context themed with AppTheme,
     * and returns only its night bits.
     */
    static int night(boolean force, boolean auto) {
        prefs().edit().putBoolean("forceDark", force).putBoolean("autoDark", auto).commit();
        final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LocaleHelper.applyAppConfiguration(context);
        return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    @Test
    public void forceDarkWinsOverAutoDarkAndNeitherForcesLight() {
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night(true, true));
        // The device is switched to night here, so auto-dark alone must give YES, while both flags
        // off gives NO even on a night device.
        RuntimeEnvironment.setQualifiers("+night");
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night(false, true));
        assertEquals(Configuration.UI_MODE_NIGHT_NO, night(false, false));
    }
}
