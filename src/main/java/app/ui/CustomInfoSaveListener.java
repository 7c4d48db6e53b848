/*
 * Saves the edited custom info text to preferences and shows it in the info view, falling back to
 * AppStrings.defaultInfoText when the input is blank.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import strings.AppStrings;

public final class CustomInfoSaveListener implements DialogInterface.OnClickListener {
    public final SharedPreferences prefs;
    public final EditText input;
    public final TextView infoView;

    public CustomInfoSaveListener(EditText input, SharedPreferences prefs, TextView infoView) {
        this.input = input;
        this.prefs = prefs;
        this.infoView = infoView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String value = this.input.getText().toString();

        SharedPreferences prefs = this.prefs;
        SharedPreferences.Editor edit = prefs.edit();

        if (UiUtils.isBlank(value)) {
            // Blank input removes the key instead of storing whitespace, so the read below returns
            // null and the default text is shown.
            edit.remove("custom_info_text");
        } else {
            edit.putString("custom_info_text", value);
        }

        edit.apply();

        // apply updates the in-memory preferences at once, so this read sees the value just
        // written.
        String stored = prefs.getString("custom_info_text", null);
        CharSequence text = stored;
        if (stored == null) {
            text = AppStrings.defaultInfoText;
        }

        this.infoView.setText(text);
    }
}
