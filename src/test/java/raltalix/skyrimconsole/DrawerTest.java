/*
 * Robolectric tests of Main's navigation drawer: opening it from the toolbar button and by an edge
 * swipe, picking pages, the header buttons, the chain of back presses that ends in the exit or the
 * support grid, the first-run tips and the keyboard flag. Each test builds a fresh Main through
 * start, which seeds the preferences given by AppStartTest.prefs() before the activity reads them.
 * idle advances the main looper's clock and runs what falls due, settle builds on it to step the
 * drawer's scrolling, and touch spaces fake touch events 20 ms apart. exit also replaces the
 * static SupportApps.random, and that replacement stays in place for whatever runs after it.
 */
package raltalix.skyrimconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.about.SettingsSheet;
import app.callbacks.ConsoleFragment;
import app.model.Category;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.internal.NavigationMenuItemView;

import dialogs.HelpDialog;

import helpers.SupportApps;

import java.security.SecureRandom;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** Builds Main; unless first, as a returning user who has seen the intro, the about and credits. */
    static Main start(boolean first) {
        // The preferences must be written before buildActivity, because setup() runs the whole
        // start of the activity at once; commit() writes them at once rather than later. With
        // first set, nothing is written, so whatever the preferences already hold is what Main
        // sees.
        if (!first) AppStartTest.prefs().edit().putBoolean("first_drawer", false)
                .putLong("last_opened", System.currentTimeMillis()).putBoolean("credits_shown", true)
                .putInt("last_credits_count", RuntimeEnvironment.getApplication().getResources()
                        .getStringArray(R.array.contributors_iine).length).commit();
        // setup() takes the activity through create, start, post-create, resume and making it
        // visible, so the drawer and its fragment exist when this returns.
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        // as on a phone in use, the window is in touch mode, where nothing takes focus by itself
        main.getWindow().getDecorView().getViewRootImpl().touchModeChanged(true);
        // A zero-length idle moves no time forward but runs every task already due, such as those
        // posted during setup.
        idle(0);
        return main;
    }

    static void idle(long ms) {
        // Tasks posted with a delay run only once the clock is moved past their time, so callers
        // pass a length long enough for the step they wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Nothing draws under Robolectric, so the drawer's scrolling is stepped frame by frame. */
    static void settle(Main main) {
        // Each pass moves the clock one 16 ms frame and lets the drawer layout continue its
        // scroll, so 60 passes give an open or close 960 ms to come to rest.
        for (int i = 0; i < 60; i++) {
            idle(16);
            main.drawerLayout.computeScroll();
        }
    }

    static boolean open(Main main) {
        return main.drawerLayout.isDrawerOpen(main.navigationView);
    }

    static MaterialCardView card(Main main) {
        // The content card is taken as the first child of the drawer layout's container; the cast
        // fails if anything else sits there.
        return (MaterialCardView) main.drawerLayout.container.getChildAt(0);
    }

    static PopupWindow tip(String text) {
        // The latest popup of the whole application is read, so this checks the most recent tip
        // only; its content view must be a TextView or the cast throws.
        final PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals(text, ((TextView) tip.getContentView()).getText().toString());
        return tip;
    }

    static void touch(Main main, int action, float x) {
        final long now = SystemClock.uptimeMillis();
        // Every event gets its own down time of now, a fixed y of 200 and no meta state; only x
        // changes over a gesture.
        main.drawerLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 200, 0));
        // The 20 ms after each event lets the drawer handle it before the next, so the four-event
        // swipe below spans 80 ms.
        idle(20);
    }

    @Test
    public void drawerOpensFromHomeAndEdgeAndShowsThePickedPage() {
        final Main main = start(false);
        final ViewGroup toolbar = main.findViewById(R.id.toolbar);
        // The home button is found as the toolbar's ImageButton child; every ImageButton there
        // gets clicked, so an added one would be clicked too.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        settle(main);
        assertTrue(open(main));
        // the content card is scaled, shifted and rounded
        assertEquals(0.8f, card(main).getScaleX(), 1e-4);
        assertEquals(35f, card(main).getRadius(), 1e-4);
        // The card's left edge must lie past 80% of the navigation view's width, so the shrunk
        // card is shifted clear of the menu.
        assertTrue(card(main).getX() > main.navigationView.getWidth() * 0.8f);
        final ConsoleFragment fragment = main.mainFragment;
        // Selecting a menu item through its identifier with no flags works like tapping it, which
        // must close the drawer.
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_ids_perks, 0);
        settle(main);
        assertFalse(open(main));
        assertEquals(1f, card(main).getScaleX(), 1e-4);
        assertEquals(0f, card(main).getX(), 1e-4);
        // The page change reuses the same fragment and only swaps its category, rather than
        // replacing the fragment.
        assertSame(fragment, main.mainFragment);
        assertEquals(Category.IDS_PERKS, fragment.category);
        assertTrue(fragment.isAdded() && fragment.recyclerView.getAdapter().getItemCount() > 3);
        assertEquals(main.getString(R.string.group_ids), main.actionBar.getTitle().toString());
        assertEquals(main.getString(R.string.page_ids_perks), main.actionBar.getSubtitle().toString());
        assertEquals(R.id.nav_ids_perks, main.navigationView.getCheckedItem().getItemId());
        // The picked page is stored under last_opened_frag, which start and onPostCreate read back
        // as the page to show.
        assertEquals(R.id.nav_ids_perks, AppStartTest.prefs().getInt("last_opened_frag", 0));
        // a swipe from the left edge
        touch(main, MotionEvent.ACTION_DOWN, 5);
        touch(main, MotionEvent.ACTION_MOVE, 60);
        touch(main, MotionEvent.ACTION_MOVE, 200);
        touch(main, MotionEvent.ACTION_UP, 220);
        settle(main);
        assertTrue(open(main));
    }

    @Test
    public void everyPageHasItsMenuItemScrolledIntoView() {
        final Main main = start(false);
        final RecyclerView menu = (RecyclerView) main.navigationView.getChildAt(0);
        final Category[] pages = Category.values();
        // For each page its nav id is stored as the last page, and onPostCreate is run again to
        // restore it; the 500 ms idle lets the menu scroll.
        for (int i = 0; i < pages.length; i++) {
            // the menu starts at its top, as on a start
            menu.scrollToPosition(0);
            AppStartTest.prefs().edit().putInt("last_opened_frag", pages[i].navId).commit();
            main.onPostCreate(null);
            idle(500);
            NavigationMenuItemView row = null;
            // A RecyclerView only has children for rows laid out on screen, so a row scrolled out
            // of view is not found and the assertNotNull fails naming the page.
            for (int c = 0; c < menu.getChildCount(); c++) {
                final View child = menu.getChildAt(c);
                if (child instanceof NavigationMenuItemView
                        && ((NavigationMenuItemView) child).getItemData().getItemId() == pages[i].navId)
                    row = (NavigationMenuItemView) child;
            }
            assertNotNull(pages[i].name(), row);
            assertTrue(row.getItemData().isChecked());
            // The row's top must fall within the menu's height, from 0 up to but not including it.
            assertTrue(pages[i].name(), row.getTop() >= 0 && row.getTop() < menu.getHeight());
        }
    }

    @Test
    public void headerButtonsOpenSettingsHelpAndAbout() {
        final Main main = start(false);
        // headerViews are taken in the order settings, help, about, matching these tooltip
        // strings.
        final int[] tips = {R.string.settings, R.string.help, R.string.about};
        for (int i = 0; i < 3; i++) {
            assertEquals(main.getString(tips[i]), main.headerViews[i].getTooltipText().toString());
            main.headerViews[i].performClick();
            idle(0);
        }
        // Bit 1 marks a SettingsSheet and bit 2 a HelpDialog among the fragments, so 3 means both
        // opened; the about box is an AlertDialog and is checked separately.
        int kinds = 0;
        for (Object f : main.fragmentManager.getFragments())
            kinds |= f instanceof SettingsSheet ? 1 : f instanceof HelpDialog ? 2 : 0;
        assertEquals(3, kinds);
        // About was clicked last, so the latest dialog is its box.
        final AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.about_title),
                ((TextView) about.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void backHidesPanelScrollsUpOpensDrawerAndArmsExit() {
        // Stored before start, so Main opens on the items page, long enough to need scrolling.
        AppStartTest.prefs().edit().putInt("last_opened_frag", R.id.nav_ids_items).commit();
        final Main main = start(false);
        final ConsoleFragment fragment = main.mainFragment;
        // the suggestion panel as a search over every page leaves it
        fragment.searchContainer.setVisibility(View.VISIBLE);
        // The first press only hides the visible suggestion panel; the drawer is not opened by it.
        main.onBackPressed();
        assertEquals(View.GONE, fragment.searchContainer.getVisibility());
        assertFalse(main.drawerOpened);
        final LinearLayoutManager rows = (LinearLayoutManager) fragment.recyclerView.getLayoutManager();
        fragment.recyclerView.scrollToPosition(rows.getItemCount() - 1);
        idle(100);
        // This guards that the list really left its top, so the next press has something to undo.
        assertTrue(rows.findFirstCompletelyVisibleItemPosition() > 0);
        main.onBackPressed();
        // The 3000 ms gives the list time to scroll back to its first row; the drawer is still
        // left closed.
        idle(3000);
        assertEquals(0, rows.findFirstCompletelyVisibleItemPosition());
        assertFalse(main.drawerOpened);
        main.onBackPressed();
        settle(main);
        assertTrue(open(main) && main.drawerOpened);
        // With the drawer open, the press arms the exit and shows the toast; the 2000 ms that
        // follow disarm it without finishing the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_back_to_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(main.exitPressed);
        idle(2000);
        assertFalse(main.exitPressed);
        assertFalse(main.isFinishing());
    }

    /** Three back presses from the top of a list: open the drawer, arm the exit, exit. */
    static Main exit(double roll, boolean paid) {
        // The three presses are the same chain as above without the scrolled list: open the
        // drawer, arm the exit, then exit.
        final Main main = start(false);
        // The paid flag is set through the manager's live data before the presses, and idle(0)
        // delivers it before anything reads it.
        if (paid) main.getManager().liveData.c.setValue(true);
        idle(0);
        // The roll is fixed only after start, so whatever ran during start saw the earlier random.
        SupportApps.random = new SecureRandom() {
            @Override
            public double nextDouble() {
                return roll;
            }
        };
        for (int i = 0; i < 3; i++) main.onBackPressed();
        return main;
    }

    @Test
    public void exitGoesAtOnceOrThroughTheSupportGridUnlessPaid() {
        // A roll of 0.59 exits straight away while 0.6 shows the support grid, so the split lies
        // between these two rolls.
        assertTrue(exit(0.59, false).isFinishing());
        final Main main = exit(0.6, false);
        assertFalse(main.isFinishing());
        idle(0);
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        final GridView grid = (GridView) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(3, grid.getNumColumns());
        assertEquals(SupportApps.apps.length, grid.getAdapter().getCount());
        // Clicking the second app must start an ACTION_VIEW intent whose data ends with that app's
        // package id.
        shadowOf(grid).performItemClick(1);
        final Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("?id=" + SupportApps.apps[1].packageName));
        // Cancelling the grid still finishes the activity, so the support grid only delays the
        // exit.
        dialog.cancel();
        idle(0);
        assertTrue(main.isFinishing());
        // premium stays with the app's state, so this comes last
        assertTrue(exit(0.99, true).isFinishing());
    }

    @Test
    public void firstRunOpensTheDrawerWithItsTip() {
        final Main main = start(true);
        settle(main);
        assertTrue(open(main) && main.drawerOpened);
        // On a first run the drawer opens with the global search tip; clicking the tip's text
        // marks case1 as seen.
        tip(main.getString(R.string.search_global_hint)).getContentView().performClick();
        assertFalse(AppStartTest.prefs().getBoolean("case1", true));
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_cmd_player, 0);
        settle(main);
        // no focus is taken before the intro has been seen
        assertFalse(main.drawerOpened || main.mainFragment.searchEditText.isFocused());
    }

    @Test
    public void closingOnTheCustomPageTipsOnceThenFocusesSearch() {
        // case1 is marked seen up front, so the only tip expected here is the one for the custom
        // page.
        AppStartTest.prefs().edit().putBoolean("case1", false).commit();
        final Main main = start(false);
        // The first close on the custom page shows a tip, which is clicked away; the second shows
        // none and focuses the search field instead.
        for (int i = 0; i < 2; i++) {
            main.drawerLayout.openDrawer(main.navigationView);
            settle(main);
            main.navigationView.getMenu().performIdentifierAction(R.id.nav_custom_items, 0);
            settle(main);
            if (i == 0) tip(main.getString(R.string.search_global_title)).getContentView().performClick();
        }
        assertFalse(AppStartTest.prefs().getBoolean("first_custom", true));
        assertTrue(main.mainFragment.searchEditText.isFocused());
    }

    @Test
    public void keyboardFlagFollowsTheVisibleFrame() {
        final Main main = start(false);
        final int height = main.getWindow().getDecorView().getHeight();
        // The plus prefix adds the height to the current qualifiers, and the relayout with 100 ms
        // lets Main compare the smaller visible frame with its root height.
        RuntimeEnvironment.setQualifiers("+h250dp");
        main.getWindow().getDecorView().requestLayout();
        idle(100);
        assertTrue(main.keyboardShown);
        RuntimeEnvironment.setQualifiers("+h470dp");
        main.getWindow().getDecorView().requestLayout();
        idle(100);
        assertFalse(main.keyboardShown);
        // rootHeight ends equal to the height read before the change, so the shrink did not
        // overwrite it.
        assertEquals(height, main.rootHeight);
    }
}
