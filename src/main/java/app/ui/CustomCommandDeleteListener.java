/*
 * Deletes the given custom command's row from the skyrim_custom table, then reloads the console
 * list, clears its search text and dismisses the stored dialog.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import app.model.AppManager;
import app.model.Item;
import app.callbacks.ConsoleFragment;

public final class CustomCommandDeleteListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final Item command;
    public final ConsoleFragment callback;
    public final AlertDialog dialog;

    public CustomCommandDeleteListener(Context context, Item command, ConsoleFragment callback, AlertDialog dialog) {
        this.context = context;
        this.command = command;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SQLiteOpenHelper dbHelper = AppManager.getInstance(this.context).getDatabase();
        // A null command skips the database but still refreshes and dismisses.
        if (command != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // Rows are matched on timestamp, name and description together, so every row with
                // those same three values is removed. For example, timestamp 42, subtitle "a" and
                // message "b" give args {"42","a","b"}.
                db.delete("skyrim_custom", "date=? AND name=? AND descr=?", new String[]{Long.toString(command.timestamp), command.subtitle, command.message});
            } catch (Throwable error) {
                // On failure the database is closed, any close error is attached as suppressed,
                // and the original error is rethrown.
                if (db != null) {
                    try {
                        db.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }
                throw error;
            }
            db.close();
        }

        // The list is reloaded only while the fragment's recycler view exists.
        if (callback != null && callback.recyclerView != null) {
            callback.loadItems(true);
            TextView searchEditText = callback.searchEditText;

            if (searchEditText != null) {
                searchEditText.setText(null);
            }
        }

        AppCompatDialog baseDialog = this.dialog;
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
    }
}
