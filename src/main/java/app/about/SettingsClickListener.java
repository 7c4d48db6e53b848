package app.about;

import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import raltalix.numberpicker.HorizontalNumberPicker;

/**
 * Passes the stored views and state to SettingsSheet.applyChanges on click. states is the
 * caller's array, not a copy, so later changes are seen.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsSheet owner;
    public final AppCompatSpinner spinner;
    public final SharedPreferences prefs;
    public final HorizontalNumberPicker numberPicker;
    public final boolean[] states;

    public SettingsClickListener(final SettingsSheet owner, final AppCompatSpinner spinner, final SharedPreferences prefs, final HorizontalNumberPicker numberPicker, final boolean[] states) {
        this.owner = owner;
        this.spinner = spinner;
        this.prefs = prefs;
        this.numberPicker = numberPicker;
        this.states = states;
    }

    @Override
    public void onClick(View view) {
        SettingsSheet.applyChanges(owner, spinner, prefs, numberPicker, states);
    }
}
