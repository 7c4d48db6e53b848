/*
 * Tests search in ConsoleFragment: filtering the page list as text is typed, a suggestion panel
 * with results from other pages when the page has none, reuse of result rows, jumping to a
 * result's page, and the show_search_list preference. open() starts Splash, which fills
 * Main.cache, then builds Main from the intent that Splash produces, with last_opened_frag
 * choosing the page. idleUntil polls with both looper time and real time, so search work can
 * finish. Assertions read the adapters, SearchTask's state and its cancelled flag directly.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.callbacks.ConsoleFragment;
import app.model.AppManager;
import app.model.Category;
import app.model.Item;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import raltalix.skyrimconsole.AppStartTest;
import raltalix.skyrimconsole.Main;
import raltalix.skyrimconsole.R;
import raltalix.skyrimconsole.Splash;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class SearchTest {

    static void idleUntil(BooleanSupplier done) {
        // Up to 500 rounds, each with 50 ms of looper time and 10 ms of real time; past that the
        // assertion fails.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Starts the app from its splash (which fills Main.cache) on the given page. */
    static ConsoleFragment open(int navId) {
        final Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance(app).getPreferences().edit().putBoolean("ads_consent_shown", true)
                .putBoolean("first_drawer", false).putLong("last_opened", System.currentTimeMillis())
                .putBoolean("credits_shown", true).putInt("last_opened_frag", navId)
                .putInt("last_credits_count", app.getResources().getStringArray(R.array.contributors_iine).length)
                .commit();
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // visible() attaches the window, so the lists are laid out and findViewByPosition finds
        // rows.
        final Main main = Robolectric.buildActivity(Main.class, AppStartTest.waitForMain(splash)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main.mainFragment;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The count shown by the header at this position of the page's list. */
    static String header(ConsoleFragment f, int position) {
        // Throws NullPointerException if no view is laid out at that position.
        return text(f.recyclerView.getLayoutManager().findViewByPosition(position), android.R.id.text2);
    }

    @Test
    public void typingFiltersThePageAndClearShowsEveryRow() {
        final ConsoleFragment f = open(R.id.nav_ids_items);
        // The filter installs a new list in displayed, so comparing identities with items shows
        // when it has run or been cleared.
        final List all = f.adapter.items;
        f.searchEditText.setText("DRAGON");
        idleUntil(() -> f.adapter.displayed != all);
        // one active row (Dragon Bone by title), two disabled ones, each under its header
        assertEquals(5, f.adapter.displayed.size());
        assertEquals("Dragon Bone", ((Item) f.adapter.displayed.get(1)).title);
        assertEquals(View.VISIBLE, f.clearButton.getVisibility());
        // While text is present, the field's end drawable is the clear icon; clearing the text
        // brings back the search icon.
        assertEquals(R.drawable.ic_filter_clear, shadowOf(f.searchEditText.getCompoundDrawablesRelative()[2]).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("(1)", header(f, 0));
        assertEquals("(2)", header(f, 2));
        f.clearButton.performClick();
        idleUntil(() -> f.adapter.displayed == all);
        assertEquals("", f.searchEditText.getText().toString());
        assertEquals(View.GONE, f.clearButton.getVisibility());
        assertEquals(R.drawable.ic_search, shadowOf(f.searchEditText.getCompoundDrawablesRelative()[2]).getCreatedFromResId());
    }

    /** Positions in the panel of the results from the given page. */
    static List<Integer> rowsOf(ConsoleFragment f, int rawId) {
        final List<SearchResult> results = ((SearchResultAdapter) f.suggestionList.getAdapter()).items;
        final List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) if (results.get(i).rawId == rawId) rows.add(i);
        return rows;
    }

    @Test
    public void noMatchOnThePageSearchesTheOtherPagesInThePanel() {
        final ConsoleFragment f = open(R.id.nav_cmd_toggle);
        f.searchEditText.setText("quest");
        // The suggestion list gets an adapter only once results are ready.
        idleUntil(() -> f.suggestionList.getAdapter() != null);
        assertEquals(View.VISIBLE, f.searchContainer.getVisibility());
        assertEquals(View.GONE, f.suggestionDivider.getVisibility());
        assertEquals(View.VISIBLE, f.suggestionList.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        final int first = rowsOf(f, R.raw.ids_quests).get(0);
        final View row = f.suggestionList.findViewHolderForAdapterPosition(first).itemView;
        // The first line is the group name, a " ⟫ " separator and the page name.
        assertEquals(f.getString(R.string.group_ids) + " \u27eb " + f.getString(R.string.page_ids_quests), text(row, android.R.id.text1));
        assertEquals("Unbound", text(row, android.R.id.text2));
        assertEquals("MQ101", text(row, android.R.id.message));
        // five quests match; a page gives at most four
        assertEquals(4, rowsOf(f, R.raw.ids_quests).size());
        // a touch on the page's list hides the panel, a tap on the field brings it back
        f.recyclerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.GONE, f.searchContainer.getVisibility());
        f.searchEditText.performClick();
        assertEquals(View.VISIBLE, f.searchContainer.getVisibility());
        // while a search runs the loading view shows; a new query cancels it, a blank one hides the panel
        f.startSearch("dragon");
        // The running task is kept to check that new text cancels it and replaces f.searchTask.
        final SearchTask running = f.searchTask;
        assertEquals(View.VISIBLE, f.suggestionDivider.getVisibility());
        assertEquals(View.GONE, f.suggestionList.getVisibility());
        f.searchEditText.setText("unbound");
        idleUntil(() -> f.searchTask != running);
        assertTrue(running.cancelled.get());
        shadowOf(Looper.getMainLooper()).idle();
        f.searchEditText.setText("");
        assertEquals(View.GONE, f.searchContainer.getVisibility());
        // the page's rows come back, ad rows among them, from the top of the list
        idleUntil(() -> f.adapter.displayed == f.adapter.items);
        shadowOf(Looper.getMainLooper()).idle();
        // The list is back at the top: its first child is adapter position 0.
        assertEquals(0, f.recyclerView.getChildAdapterPosition(f.recyclerView.getChildAt(0)));
    }

    @Test
    public void aRowReusedForACommandWithoutANameShowsNoOtherText() {
        final ContentValues cv = new ContentValues();
        cv.put("date", 5L);
        cv.put("cmd", "coc the inn");
        cv.put("name", "");
        cv.put("descr", "go");
        AppManager.getInstance(RuntimeEnvironment.getApplication()).getDatabase().getWritableDatabase().insert("skyrim_custom", null, cv);
        // Removing the cached custom set makes the custom page read the table again, including the
        // new row.
        Main.cache.remove(Category.CUSTOM_ITEMS.rawId);
        final Main main = (Main) open(R.id.nav_custom_items).getActivity();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_ids_items, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final ConsoleFragment f = main.mainFragment;
        f.searchEditText.setText("the");
        idleUntil(() -> f.suggestionList.getAdapter() != null);
        // scrolled past the command and back, its row reuses one that showed another
        final int position = rowsOf(f, 0).get(0);
        // Scrolls down until position + 6 is bound, then back up. Each loop is capped at 100 steps
        // of 50 px.
        for (int i = 0; f.suggestionList.findViewHolderForAdapterPosition(position + 6) == null; i++) {
            assertTrue(i < 100);
            f.suggestionList.scrollBy(0, 50);
        }
        for (int i = 0; f.suggestionList.findViewHolderForAdapterPosition(position) == null; i++) {
            assertTrue(i < 100);
            f.suggestionList.scrollBy(0, -50);
        }
        final View row = f.suggestionList.findViewHolderForAdapterPosition(position).itemView;
        assertEquals("coc the inn", text(row, android.R.id.text2));
        // A blank name leaves the message empty; it keeps no text from the row the holder showed
        // before.
        assertEquals("", text(row, android.R.id.message));
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void tappingAResultOpensItsPageAndBlinksTheItem() {
        final ConsoleFragment f = open(R.id.nav_cmd_toggle);
        final Main main = (Main) f.getActivity();
        f.searchEditText.setText("quest");
        idleUntil(() -> f.suggestionList.getAdapter() != null);
        // the last quest found is cut off at the bottom of its page's first screen, an ad row above it
        final int last = rowsOf(f, R.raw.ids_quests).get(3);
        f.suggestionList.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idle();
        final View row = f.suggestionList.findViewHolderForAdapterPosition(last).itemView;
        final Item item = ((SearchResult) row.getTag()).item;
        f.inputMethodManager.showSoftInput(f.searchEditText, 0);
        row.performClick();
        // Tapping a result hides the soft keyboard.
        assertFalse(shadowOf(f.inputMethodManager).isSoftInputVisible());
        // Runs one task at a time until the item is marked, with a cap of 1000 tasks.
        for (int i = 0; !item.highlighted; i++) {
            assertTrue(i < 1000);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(Category.IDS_QUESTS, main.mainFragment.category);
        assertEquals(main.getString(R.string.page_ids_quests), main.actionBar.getSubtitle().toString());
        // within a few frames its row is whole in view and blinks
        final ConsoleFragment page = main.mainFragment;
        // The item sits at or past adInterval, so an ad row comes before it in the page's list.
        assertTrue(page.adapter.items.indexOf(item) >= page.adapter.adInterval);
        // Finds the child whose text1 equals the item's title; rows without text1, such as ad
        // rows, are skipped.
        final Supplier<View> rowOfItem = () -> {
            for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
                final View child = page.recyclerView.getChildAt(i);
                if (child.findViewById(android.R.id.text1) != null && item.title.equals(text(child, android.R.id.text1))) return child;
            }
            return null;
        };
        // Within five single tasks the row must exist and its android.R.id.custom child must have
        // an animation.
        for (int frame = 0; rowOfItem.get() == null || rowOfItem.get().findViewById(android.R.id.custom).getAnimation() == null; frame++) {
            assertTrue(frame < 5);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        shadowOf(Looper.getMainLooper()).idle();
        final View shown = rowOfItem.get();
        // The row lies entirely inside the list's bounds.
        assertTrue(shown.getTop() >= 0 && shown.getBottom() <= page.recyclerView.getHeight());
        // the blink's end (FadeOutListener) clears the mark
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(item.highlighted);
    }

    @Test
    public void anOffListSearchesNothingAndAMatchOnThePageStopsTheSearch() {
        final ConsoleFragment f = open(R.id.nav_cmd_toggle);
        // The preference is changed after the page opens, and the next search already follows it.
        AppManager.getInstance(f.getContext()).getPreferences().edit().putBoolean("show_search_list", false).commit();
        f.searchEditText.setText("quest");
        idleUntil(() -> f.searchTask != null && f.searchTask.state == 3);
        shadowOf(Looper.getMainLooper()).idle();
        // The task still runs to state 3, yet the panel stays hidden and the suggestion list never
        // gets an adapter.
        assertEquals(View.GONE, f.searchContainer.getVisibility());
        assertNull(f.suggestionList.getAdapter());
        f.startSearch("dragon");
        final SearchTask running = f.searchTask;
        // two rows of this page (a page without headers) mention the player
        f.searchEditText.setText("player");
        idleUntil(running.cancelled::get);
        // The task that was running is cancelled, and f.searchTask still holds it, so no new task
        // was started.
        assertSame(running, f.searchTask);
    }
}
