/*
 * Handles both action buttons of the custom command dialog. The neutral button hands the command,
 * fragment and dialog to UiUtils.showConfirmDialog and leaves this dialog open. The positive
 * button validates the three inputs, inserts a new skyrim_custom row or updates the edited one,
 * shows a toast, reloads the console list and dismisses the dialog.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.model.AppManager;
import app.model.Item;
import app.callbacks.ConsoleFragment;
import raltalix.skyrimconsole.R;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

public final class CustomCommandSaveListener implements View.OnClickListener {
    /**
     * Index 0 is the neutral button and index 1 the positive one, as matched in onClick.
     */
    public final View[] views;
    public final Context context;
    public final Item command;
    public final ConsoleFragment callback;
    public final AlertDialog dialog;
    public final boolean hasCommand;
    public final boolean hasName;
    public final boolean hasDescr;
    /**
     * Index 0 is the command, 1 the name and 2 the description.
     */
    public final TextInputEditText[] inputs;
    public final boolean createMode;
    /**
     * May be null, and is only read in edit mode.
     */
    public final MaterialCheckBox saveAsNew;

    public CustomCommandSaveListener(View[] array, Context context, Item command, ConsoleFragment callback, AlertDialog dialog, boolean hasCommand, boolean hasName, boolean hasDescr, TextInputEditText[] inputs, boolean createMode, MaterialCheckBox saveAsNew) {
        this.views = array;
        this.context = context;
        this.command = command;
        this.callback = callback;
        this.dialog = dialog;
        this.hasCommand = hasCommand;
        this.hasName = hasName;
        this.hasDescr = hasDescr;
        this.inputs = inputs;
        this.createMode = createMode;
        this.saveAsNew = saveAsNew;
    }

    @Override
    public final void onClick(View v) {
        View[] array = this.views;
        View neutral = array[0];

        if (neutral.equals(v)) {
            UiUtils.showConfirmDialog(context, command, callback, dialog);
        } else if (array[1].equals(v)) {
            // If any of the three fields is absent, nothing is saved and the dialog is just
            // dismissed.
            if (this.hasCommand && this.hasName && this.hasDescr) {
                TextInputEditText[] fields = this.inputs;
                CharSequence commandInput = fields[0].getText();
                CharSequence nameInput = fields[1].getText();
                CharSequence descrInput = fields[2].getText();
                // A blank required field gets an error and the method returns without dismissing.
                // The command is checked before the description, so only the first blank one is
                // flagged.
                if (UiUtils.isBlank(commandInput)) {
                    fields[0].setError(context.getString(R.string.error_field_required));
                    return;
                }
                if (UiUtils.isBlank(descrInput)) {
                    fields[2].setError(context.getString(R.string.error_field_required));
                    return;
                }
                String cmd = commandInput.toString();
                // The name is optional and is stored as an empty string when blank.
                String name = UiUtils.isBlank(nameInput) ? "" : nameInput.toString();
                String descr = descrInput.toString();
                // System.nanoTime is a monotonic counter, not wall-clock time. Its value becomes
                // the date column used later to find this row.
                long date = System.nanoTime();
                SQLiteOpenHelper dbHelper = AppManager.getInstance(context).getDatabase();
                // In create mode a new row is inserted. Otherwise the row matching the edited
                // command's timestamp, name and description is updated.
                if (this.createMode) {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    try {
                        ContentValues cv = new ContentValues();
                        cv.put("date", date);
                        cv.put("name", name);
                        cv.put("cmd", cmd);
                        cv.put("descr", descr);
                        db.insert("skyrim_custom", null, cv);
                    } catch (Throwable error) {
                        // On failure the database is closed with any close error added as
                        // suppressed, and the original error is rethrown, so no toast or reload
                        // happens.
                        if (db != null) {
                            try {
                                db.close();
                            } catch(Throwable closeError) {
                                error.addSuppressed(closeError);
                            }
                        }
                        throw error;
                    }
                    db.close();
                    Toast.makeText(context, R.string.toast_command_saved, Toast.LENGTH_SHORT).show();
                } else {
                    // With save-as-new checked, the same row is updated but its date becomes the
                    // fresh value. Otherwise it keeps command.timestamp.
                    boolean addNew = saveAsNew != null && saveAsNew.isChecked();
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    try {
                        ContentValues cv = new ContentValues();
                        cv.put("date", addNew ? date : command.timestamp);
                        cv.put("name", name);
                        cv.put("cmd", cmd);
                        cv.put("descr", descr);
                        // The where arguments use the command's old values, so edits to name or
                        // description still find the row. For example, old timestamp 500, name "a"
                        // and description "b" give args {"500","a","b"}.
                        db.update("skyrim_custom", cv, "date=? AND name=? and descr=?", new String[]{Long.toString(command.timestamp), command.subtitle, command.message});
                    } catch (Throwable error) {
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
                    Toast.makeText(context, R.string.toast_command_updated, Toast.LENGTH_SHORT).show();
                }
                // The list is reloaded only while the fragment's recycler view exists, and the
                // search text is cleared after the reload.
                if (callback != null && callback.recyclerView != null) {
                    callback.loadItems(true);
                    TextView searchEditText = callback.searchEditText;
                    if (searchEditText != null) {
                        searchEditText.setText(null);
                    }
                }
            }
            dialog.dismiss();
        }
    }
}
