/*
 * SQLite helper for the custom items database at schema version 2, with a custom-command table and
 * a favorites table. loadCustomItems reads every custom row, newest first, into Item objects.
 */
package app.ui;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.Item;

import java.util.ArrayList;

public final class CustomItemsDatabase extends SQLiteOpenHelper {
    public CustomItemsDatabase(final Application application) {
        super(application, "skyrim_custom_items.db", null, 2);
    }

    public final ArrayList<Item> loadCustomItems() {
        ArrayList<Item> items = null;
        // The database and the cursor are both closed when the block exits, including on
        // exceptions. Columns are read by their position in the SELECT list (1 date, 2 name, 3
        // cmd, 4 descr), and id is not read.
        try (final SQLiteDatabase db = this.getReadableDatabase(); final Cursor cursor = db.rawQuery("SELECT id,date,name,cmd,descr FROM skyrim_custom ORDER BY date DESC", null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    items = new ArrayList<>(cursor.getCount() - 1);
                    do {
                        final String cmd = cursor.getString(3);
                        final String name = cursor.getString(2);
                        final String descr = cursor.getString(4);
                        final long time = cursor.getLong(1);
                        items.add(new Item(time, cmd, name, descr));
                    } while (cursor.moveToNext());
                }
            }
        }
        // Null, not an empty list, when the table has no rows, so callers must check.
        return items;
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this method without failing on tables that already
        // exist.
        db.execSQL("CREATE TABLE IF NOT EXISTS skyrim_custom (id INTEGER NOT NULL CONSTRAINT ident PRIMARY KEY AUTOINCREMENT, date INTEGER NOT NULL, name TEXT NOT NULL, cmd TEXT NOT NULL, descr TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS skyrim_favorites (id INTEGER NOT NULL CONSTRAINT ident PRIMARY KEY AUTOINCREMENT, item_hash INTEGER NOT NULL);");
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // An upgrade only adds missing tables; existing tables and their rows are left as they
        // are.
        onCreate(db);
    }
}
