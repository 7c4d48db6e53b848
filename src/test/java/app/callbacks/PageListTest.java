/*
 * Tests ConsoleFragment's page lists: how a raw file or the custom table becomes rows, how rows
 * are grouped under counted headers, which rows are disabled, the collapsing title bar, and the
 * row popup menu. open() stores the page to show and writes favorites into skyrim_favorites by
 * item hash before it builds Main. settle() alternates real sleeps with main-looper time so that
 * filtering and layout can finish. texts, shown and row read the list back as bracketed strings.
 * The static Main.cache, keyed by raw resource id, is cleared by tests that need a fresh parse and
 * seeded by one test.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.model.AppManager;
import app.model.RowTag;
import app.model.Category;
import app.model.ItemSet;
import app.model.Item;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import raltalix.skyrimconsole.Main;
import raltalix.skyrimconsole.R;

/** The page lists: rows, headers and counts, the row menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PageListTest {

    /**
     * GOLD matches a row of the items page and TGM a row of the toggle page. Only their hashes
     * matter once they are stored as favorites, and each page lists only its own favorites.
     */
    static final Item GOLD = new Item(0, "Gold", "0000000F", "player.additem f 1000"),
            TGM = new Item(0, "tgm", "Toggles god mode. No damage, and magicka, stamina and carry weight never run out.",
                    "Type tgm and press Enter; type it again to turn it off.");

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens Main on a page as a returning user; the favorites are stored first. */
    static ConsoleFragment open(Category page, Item... favorites) {
        // last_opened_frag holds page.navId, so Main starts on that page.
        AppManager.getInstance(app()).getPreferences().edit().putBoolean("first_drawer", false)
                .putLong("last_opened", System.currentTimeMillis()).putBoolean("credits_shown", true)
                .putInt("last_credits_count", app().getResources().getStringArray(R.array.contributors_iine).length)
                .putInt("last_opened_frag", page.navId).commit();
        // The favorites are inserted before Main is built, so the first list already groups them.
        final SQLiteDatabase db = AppManager.getInstance(app()).getDatabase().getWritableDatabase();
        for (Item item : favorites) {
            final ContentValues values = new ContentValues();
            values.put("item_hash", item.hash);
            db.insert("skyrim_favorites", null, values);
        }
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        settle();
        return main.mainFragment;
    }

    /** Lets filters, menus and layout finish. */
    static void settle() {
        // Five rounds, each with 40 ms of real time and then 100 ms of looper time.
        for (int i = 0; i < 5; i++) {
            try { Thread.sleep(40); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static Item item(Category page, String title) {
        // Reads the set already cached for the page, so the page must have been loaded. Throws an
        // AssertionError naming the title if no item matches it.
        for (Item item : ((ItemSet) Main.cache.get(page.rawId)).items) if (item.title.equals(title)) return item;
        throw new AssertionError(title);
    }

    @Test
    public void eachPageShowsItsFileAndTheCustomPageItsRows() {
        // Clearing the cache makes the page parse its raw file again instead of reusing a set left
        // by another test.
        Main.cache.clear();
        final ConsoleFragment page = open(Category.IDS_ITEMS);
        final ItemSet set = (ItemSet) Main.cache.get(R.raw.ids_items);
        assertEquals(Arrays.asList("Name", "ID", "Notes"), Arrays.asList(set.labels));
        assertEquals(8, set.items.size());
        assertEquals("0000000F", set.items.get(0).subtitle);
        // A row shows the title and then each other field under its label from the file: ID, then
        // Notes.
        assertEquals("[Gold][ID: 0000000F][Notes: player.additem f 1000]", texts(row(page, "Gold")));
        final ContentValues values = new ContentValues();
        values.put("date", 5L);
        values.put("name", "Rich");
        values.put("cmd", "player.additem f 99");
        values.put("descr", "Gold");
        // The custom row is inserted after the first page is built; switching to the custom page
        // makes it read the table.
        page.database.getWritableDatabase().insert("skyrim_custom", null, values);
        ((Main) page.context).selectPage(R.id.nav_custom_items);
        settle();
        assertEquals(Category.CUSTOM_ITEMS, page.category);
        // On the custom page the command is the title, and the name and description follow with
        // their labels.
        assertEquals("[player.additem f 99][Name: Rich][Description: Gold]", texts(row(page, "player.additem f 99")));
        // its rows get the row menu with edit and remove
        row(page, "player.additem f 99").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Custom rows open a five-entry popup.
        assertEquals(5, ((ListView) shadowOf(app()).getLatestPopupWindow().getContentView()).getCount());
    }

    @Test
    public void rowsAreGroupedUnderCountedHeaders() {
        Main.cache.clear();
        final ConsoleFragment page = open(Category.IDS_ITEMS, GOLD, TGM);
        // Traced: the eight items split into Favorites (1, Gold only, since TGM is not on this
        // page), Active (5) and the prefix group (2). Gold is not listed again under Active.
        assertEquals("[Favorites][(1)]|[Gold]|[Active][(5)]|[Lockpick]|[Daedric Sword]|[Ebony Bow]|[Grand Soul Gem (filled)]|"
                + "[Dragon Bone]|[Needs load-order prefix (XX)][(2)]|[Dragonbone Sword]|[Dragonbone Bow]|", shown(page));
        ((Main) page.context).selectPage(R.id.nav_cmd_toggle);
        settle();
        // The toggle page groups its rows that are not favorites under an "All" header.
        assertTrue(shown(page).startsWith("[Favorites][(1)]|[tgm]|[All][(7)]|[tcl]|"));
    }

    @Test
    public void rowShowsTaggedTitleAndLabelledTextsUnderAHeaderThatFollowsTheBar() {
        final ConsoleFragment page = open(Category.CMD_TOGGLE);
        final View row = row(page, "tg [on]");
        final Spanned title = (Spanned) ((TextView) row.findViewById(android.R.id.text1)).getText();
        final ForegroundColorSpan red = title.getSpans(0, 7, ForegroundColorSpan.class)[0];
        assertEquals(0xffdb1229, red.getForegroundColor());
        // The red span starts at 3, on the "[on]" tag after "tg ".
        assertEquals(3, title.getSpanStart(red));
        final Spanned subtitle = (Spanned) ((TextView) row.findViewById(android.R.id.text2)).getText();
        assertEquals("Effect: Toggles the grass. Grass is shown by default.", subtitle.toString());
        final ForegroundColorSpan blue = subtitle.getSpans(0, subtitle.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xff1295db, blue.getForegroundColor());
        assertEquals(8, subtitle.getSpanStart(blue));
        // The blue span covers characters 8 to 26: "Effect: " is 8 characters, and "Toggles the
        // grass." is the next 18.
        assertEquals(26, subtitle.getSpanEnd(blue));
        assertEquals("Usage: Type tg to hide it, again to show it.", ((TextView) row.findViewById(android.R.id.message)).getText().toString());
        assertEquals(Category.CMD_TOGGLE.title.toString(), page.titleView.getText().toString());
        // a tap collapses the bar, the header and its button riding down with it; the next pins it open
        page.titleView.performClick();
        settle();
        final int range = page.appBar.getTotalScrollRange();
        assertTrue(range > 0);
        // Collapsed: the bar sits its whole scroll range above the top, the info header and button
        // are shifted down by the same range, and the button is turned 180 degrees.
        assertEquals(-range, page.appBar.getTop());
        assertEquals(range, page.infoContainer.getTranslationY(), 0);
        assertEquals(range, page.infoButton.getTranslationY(), 0);
        assertEquals(180, page.infoButton.getRotation(), 0);
        page.titleView.performClick();
        settle();
        assertEquals(0, page.appBar.getTop());
        assertEquals(0, page.infoContainer.getTranslationY(), 0);
        // The second tap brings the bar back to 0, puts the header back in place and leaves
        // titleExpanded set.
        assertTrue(page.titleExpanded);
    }

    @Test
    public void rowMenuFavoritesCopiesAndShares() {
        Main.cache.clear();
        final ConsoleFragment page = open(Category.CMD_TOGGLE);
        // Entry 0 reads "Favorites" on a row that is not a favorite, and picking it stores that
        // item's hash.
        assertEquals("Favorites", choose(page, "tcl", 0));
        final long hash = item(Category.CMD_TOGGLE, "tcl").hash;
        try (android.database.Cursor stored = page.database.getReadableDatabase().rawQuery("SELECT item_hash FROM skyrim_favorites", null)) {
            assertTrue(stored.moveToFirst());
            assertEquals(hash, stored.getLong(0));
        }
        assertTrue(shown(page).startsWith("[Favorites][(1)]|[tcl]"));
        assertEquals("Remove from favorites", choose(page, "tcl", 0));
        // Entry 0 then reads "Remove from favorites". Once no favorites remain, this page shows
        // its rows with no header at all.
        assertTrue(shown(page).startsWith("[tgm]|[tcl]|"));
        final String text = ((RowTag) row(page, "tgm").getTag()).text;
        assertTrue(text.startsWith("tgm\nEffect: Toggles god mode."));
        // Entry 1 copies the row tag's text to the clipboard.
        choose(page, "tgm", 1);
        assertEquals(text, ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        choose(page, "tgm", 2);
        final Intent chooser = shadowOf(app()).getNextStartedActivity();
        // Entry 2 shares the same text through a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void disabledRowsAreThoseNeedingAPrefixAndOnItemsOrShoutsATaggedTitle() {
        Main.cache.clear();
        // Crafted rows: the prefix placeholder, either leading or after a colon; a colon in the
        // middle of a subtitle; a bracket tag in the title; and a subtitle ending in a colon.
        final ArrayList<Item> items = new ArrayList<>(Arrays.asList(new Item(0, "Plain", "00013E07", null),
                new Item(0, "Prefixed", "XX007CB6", null), new Item(0, "Dlc", "Dawnguard: XX002B6C", null),
                new Item(0, "Colon", "Words: Fus", null), new Item(0, "Tagged [x]", "0001", null),
                new Item(0, "Ends", "Riverwood:", null)));
        final ItemSet set = new ItemSet(items, new String[]{"Name", "ID", "Notes"});
        Main.cache.put(R.raw.ids_shouts, set);
        // The same set is cached under two raw ids so that one set of data can be checked against
        // two pages' rules.
        Main.cache.put(R.raw.cmd_mods, set);
        // the first page shown reads its file again; later ones take the cached set
        final ConsoleFragment page = open(Category.CMD_TOGGLE);
        ((Main) page.context).selectPage(R.id.nav_ids_shouts);
        settle();
        // On the shouts page, the prefixed, the Dlc and the tagged rows are disabled; a colon
        // alone, in the middle or at the end, is not.
        assertEquals("[Active][(3)]|[Plain]|[Colon]|[Ends]|[Needs load-order prefix (XX)][(3)]|[Prefixed]|[Dlc]|[Tagged [x]]|", shown(page));
        ((Main) page.context).selectPage(R.id.nav_cmd_mods);
        settle();
        // This page has no headers, and here only the prefixed rows are disabled. The tagged row
        // stays among the enabled rows, which come first in file order, and the disabled rows
        // follow.
        assertEquals("[Plain]|[Colon]|[Tagged [x]]|[Ends]|[Prefixed]|[Dlc]|", shown(page));
    }

    @Test
    public void headerCountsFollowTheFilter() {
        Main.cache.clear();
        final ConsoleFragment page = open(Category.IDS_ITEMS, GOLD, TGM);
        // The header counts follow the filter: Gold matches through its notes, and the prefix
        // header still shows with (0).
        assertEquals("[Favorites][(1)]|[Gold]|[Active][(1)]|[Lockpick]|[Needs load-order prefix (XX)][(0)]|", filter(page, "player.additem"));
        ((Main) page.context).selectPage(R.id.nav_cmd_toggle);
        settle();
        assertEquals("[Favorites][(1)]|[tgm]|[All][(3)]|[tai]|[tm]|[tg [on]]|", filter(page, "type"));
        ((Main) page.context).selectPage(R.id.nav_ids_other);
        settle();
        // The Active header stays even with (0). Neither favorite belongs to this page, so no
        // Favorites header appears.
        assertEquals("[Active][(0)]|[Needs load-order prefix (XX)][(1)]|[Arvak]|", filter(page, "dawnguard"));
    }

    static String filter(ConsoleFragment page, String query) {
        // Setting the text starts the filter, and settle gives it time to finish.
        page.searchEditText.setText(query);
        settle();
        return shown(page);
    }

    /** The list's rows but ads, each '|'-ended: headers with their counts, items by title. */
    static String shown(ConsoleFragment page) {
        final StringBuilder out = new StringBuilder();
        // Only attached children are read, so rows scrolled out of view are missing; the tall
        // screen set on the class keeps these lists in view.
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            final View row = page.recyclerView.getChildAt(i);
            if (page.recyclerView.getChildViewHolder(row).getItemViewType() != 69) out.append(texts(row)).append('|');
        }
        // Every "][" whose next character is not '(' loses the rest of its row up to the '|'. For
        // example, "[Gold][ID: 0000000F][Notes: ...]" becomes "[Gold]", while "[Favorites][(1)]"
        // is kept whole.
        return out.toString().replaceAll("\\]\\[[^(|][^|]*", "]");
    }

    static String texts(View view) {
        // TextViews give their text in brackets, groups recurse through their children in order,
        // and any other view adds nothing.
        if (view instanceof TextView) return "[" + ((TextView) view).getText() + "]";
        final StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    static View row(ConsoleFragment page, String title) {
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            final View row = page.recyclerView.getChildAt(i);
            // Matching "[title]" as a prefix means the row's first text must equal the title
            // exactly. Throws an AssertionError listing the visible rows if none matches.
            if (texts(row).startsWith("[" + title + "]")) return row;
        }
        throw new AssertionError(title + " not in " + shown(page));
    }

    /** Taps a row and picks an entry of the popup it opens; gives that entry's title. */
    static String choose(ConsoleFragment page, String title, int entry) {
        row(page, title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView menu = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        // The entry's label is read from the adapter before ShadowListView performs the click on
        // it.
        final String picked = menu.getAdapter().getItem(entry).toString();
        shadowOf(menu).performItemClick(entry);
        settle();
        return picked;
    }
}
