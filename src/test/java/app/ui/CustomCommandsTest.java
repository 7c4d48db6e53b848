/*
 * Drives the custom-commands page of Main under Robolectric and checks three things: the editor
 * dialog stores, updates and deletes rows in the skyrim_custom table, and the header's info text
 * is kept under custom_info_text in preferences. Each test starts through open, which seeds
 * preferences, drops the page's cached rows, optionally inserts one row dated 5 and only then
 * builds the activity. The dialog helpers idle the main looper, because show listeners and button
 * clicks are posted rather than run at once. rows turns the whole table into one string, so a
 * single assertion can check everything that was stored.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import strings.AppStrings;
import app.callbacks.ConsoleFragment;
import app.model.AppManager;
import app.model.RowTag;
import app.model.Category;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import raltalix.skyrimconsole.Main;
import raltalix.skyrimconsole.R;

/** The custom page: adding, editing and deleting commands, and its info text. */
@RunWith(RobolectricTestRunner.class)
public class CustomCommandsTest {
    /**
     * OK is the button that saves in both dialogs. NEUTRAL is the editor's delete and the info
     * dialog's reset.
     */
    static final int OK = AlertDialog.BUTTON_POSITIVE, NEUTRAL = AlertDialog.BUTTON_NEUTRAL;

    /**
     * Tests seed and read preferences and the database through this instance rather than opening
     * their own.
     */
    static AppManager manager() {
        return AppManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Opens Main on the custom page without the first-start dialogs; the table holds the given row. */
    static ConsoleFragment open(String... row) {
        // The flags skip the first drawer and credits dialogs, and last_opened_frag makes Main
        // open on the custom page. last_credits_count is set to the current length of the
        // contributors array. commit, not apply, so the values are written before the activity
        // reads them.
        manager().getPreferences().edit().putBoolean("first_drawer", false).putBoolean("credits_shown", true)
                .putLong("last_opened", System.currentTimeMillis()).putInt("last_opened_frag", R.id.nav_custom_items)
                .putInt("last_credits_count", RuntimeEnvironment.getApplication().getResources()
                        .getStringArray(R.array.contributors_iine).length).commit();
        // the page's rows of an earlier test stay in the process-wide cache
        Main.cache.remove(Category.CUSTOM_ITEMS.rawId);
        // With no arguments the table stays empty. Otherwise row must hold cmd, name and descr in
        // that order; fewer than three values throw ArrayIndexOutOfBoundsException.
        if (row.length > 0) {
            final ContentValues cv = new ContentValues();
            // The fixed date 5 separates an edit, which keeps it, from a save as new, which stores
            // a different date.
            cv.put("date", 5L);
            cv.put("cmd", row[0]);
            cv.put("name", row[1]);
            cv.put("descr", row[2]);
            // Inserted before the activity is built, so the row is already there when the page
            // first loads its list.
            manager().getDatabase().getWritableDatabase().insert("skyrim_custom", null, cv);
        }
        final Main main = Robolectric.buildActivity(Main.class).setup().visible().get();
        // Runs what setup posted, so the page's list is filled before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return main.mainFragment;
    }

    /** The latest dialog, once its posted show listener has run. */
    static AlertDialog shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** AlertDialog passes its own button clicks on through the looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Without this idle, checks made right after press would still see the dialog open and
        // nothing written.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TextView field(AlertDialog dialog, int id) {
        return dialog.findViewById(id);
    }

    static void fill(AlertDialog dialog, String cmd, String name, String descr) {
        field(dialog, R.id.product_id).setText(cmd);
        field(dialog, R.id.token).setText(name);
        field(dialog, R.id.payload).setText(descr);
    }

    static TextView infoInput(AlertDialog dialog) {
        // The info dialog's custom container holds a TextInputLayout as its first child; its
        // EditText is the field the tests read and fill.
        return ((TextInputLayout) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).getEditText();
    }

    /** The stored rows as "date|cmd|name|descr;". */
    static String rows() {
        final StringBuilder out = new StringBuilder();
        try (Cursor c = manager().getDatabase().getReadableDatabase()
                .rawQuery("SELECT date,cmd,name,descr FROM skyrim_custom", null)) {
            // Each row becomes date|cmd|name|descr; so an empty table gives "" and the seeded row
            // after a description edit gives "5|cmd|name|new;".
            while (c.moveToNext()) out.append(c.getLong(0)).append('|').append(c.getString(1)).append('|')
                    .append(c.getString(2)).append('|').append(c.getString(3)).append(';');
        }
        return out.toString();
    }

    /** The first command row that the page's list shows. */
    static View row(ConsoleFragment page) {
        // Only children tagged with a RowTag count as command rows. The method returns null when
        // none is shown, which the delete test relies on.
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            if (page.recyclerView.getChildAt(i).getTag() instanceof RowTag) return page.recyclerView.getChildAt(i);
        }
        return null;
    }

    @Test
    public void infoButtonAddsACommand() {
        final ConsoleFragment page = open();
        // Search text is set first so the test can check that saving clears it.
        page.searchEditText.setText("zz");
        page.infoButton.performClick();
        final AlertDialog dialog = shown();
        // A new command hides the save-as-new checkbox, which the edit path shows.
        assertEquals(View.GONE, dialog.findViewById(R.id.cb_save).getVisibility());
        fill(dialog, "coc riverwood", "Riverwood:", "go to Riverwood");
        press(dialog, OK);
        assertFalse(dialog.isShowing());
        // The save stamps its own date, so only digits are required there; the first argument
        // prints the actual rows on failure.
        assertTrue(rows(), rows().matches("\\d+\\|coc riverwood\\|Riverwood:\\|go to Riverwood;"));
        assertEquals(page.getString(R.string.toast_command_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("", page.searchEditText.getText().toString());
        // The refreshed list shows the new command as its first command row.
        assertEquals("coc riverwood", ((RowTag) row(page).getTag()).item.title);
    }

    @Test
    public void aShortCommandEndingInABracketIsListed() {
        // A row whose command is "[x]" must appear in the list with that exact title.
        assertEquals("[x]", ((RowTag) row(open("[x]", "name", "descr")).getTag()).item.title);
    }

    @Test
    public void emptyCommandOrDescriptionKeepsTheEditorOpen() {
        final ConsoleFragment page = open();
        page.infoButton.performClick();
        final AlertDialog dialog = shown();
        final String required = page.getString(R.string.error_field_required);
        // A command of one space counts as empty, so the editor reports the field as required.
        fill(dialog, " ", "name", "descr");
        press(dialog, OK);
        assertEquals(required, field(dialog, R.id.product_id).getError());
        fill(dialog, "cmd", "name", "");
        press(dialog, OK);
        assertEquals(required, field(dialog, R.id.payload).getError());
        assertTrue(dialog.isShowing());
        // Neither rejected attempt writes a row.
        assertEquals("", rows());
    }

    @Test
    public void editKeepsTheDateUnlessSavedAsNew() {
        final ConsoleFragment page = open("cmd", "name", "descr");
        // A long click opens the editor filled from that row.
        row(page).performLongClick();
        AlertDialog dialog = shown();
        assertEquals("cmd", field(dialog, R.id.product_id).getText().toString());
        field(dialog, R.id.payload).setText("new");
        press(dialog, OK);
        assertFalse(dialog.isShowing());
        assertEquals(page.getString(R.string.toast_command_updated), ShadowToast.getTextOfLatestToast());
        // A plain OK updates the row in place and keeps date 5.
        assertEquals("5|cmd|name|new;", rows());
        // the row menu's edit, with "save as new" checked
        row(page).performClick();
        // The click opens the row menus; performing the edit item opens the same editor.
        page.rowMenus.secondaryMenu.performIdentifierAction(R.id.menu_action_edit, 0);
        dialog = shown();
        ((CheckBox) dialog.findViewById(R.id.cb_save)).setChecked(true);
        press(dialog, OK);
        // The regex must match the whole string, so after save as new exactly one row remains, now
        // with a date other than 5.
        assertTrue(rows(), rows().matches("\\d+\\|cmd\\|name\\|new;") && !rows().startsWith("5|"));
    }

    @Test
    public void deleteAsksThenRemovesTheRow() {
        // The empty name is stored as "" and shows in rows() as two bars side by side.
        final ConsoleFragment page = open("cmd", "", "descr");
        row(page).performClick();
        page.rowMenus.secondaryMenu.performIdentifierAction(R.id.menu_action_remove, 0);
        // The negative button of the confirmation cancels, so the row stays.
        press(shown(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("5|cmd||descr;", rows());
        // the editor's delete asks too; OK closes the editor as well
        row(page).performLongClick();
        final AlertDialog editor = shown();
        // NEUTRAL opens a second, confirming dialog; the next shown() returns that one, and its OK
        // deletes the row.
        press(editor, NEUTRAL);
        press(shown(), OK);
        assertEquals("", rows());
        assertFalse(editor.isShowing());
        // No command row is left in the list after the delete.
        assertNull(row(page));
    }

    @Test
    public void headerLongClickEditsTheInfoText() {
        final TextView header = open().titleView;
        final SharedPreferences prefs = manager().getPreferences();
        // With no stored text the header shows the default info text.
        assertEquals(AppStrings.defaultInfoText.toString(), header.getText().toString());
        header.performLongClick();
        AlertDialog dialog = shown();
        // The editor starts empty rather than holding the default text.
        assertEquals("", infoInput(dialog).getText().toString());
        infoInput(dialog).setText("mine");
        press(dialog, OK);
        assertEquals("mine", prefs.getString("custom_info_text", null));
        assertEquals("mine", header.getText().toString());
        header.performLongClick();
        // Reset removes the key instead of storing an empty value, so the header falls back to the
        // default.
        press(shown(), NEUTRAL);
        assertFalse(prefs.contains("custom_info_text"));
        assertEquals(AppStrings.defaultInfoText.toString(), header.getText().toString());
    }

    @Test
    public void blankInfoTextRemovesTheStoredOne() {
        // Stored before open, so the page reads it while being built.
        manager().getPreferences().edit().putString("custom_info_text", "mine").commit();
        final TextView header = open().titleView;
        assertEquals("mine", header.getText().toString());
        header.performLongClick();
        final AlertDialog dialog = shown();
        assertEquals("mine", infoInput(dialog).getText().toString());
        // A blank entry works like reset: the key is removed and the default returns.
        infoInput(dialog).setText(" ");
        press(dialog, OK);
        assertFalse(manager().getPreferences().contains("custom_info_text"));
        assertEquals(AppStrings.defaultInfoText.toString(), header.getText().toString());
    }
}
