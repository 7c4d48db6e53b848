/*
 * Forwards every focus change of the picker's text field to
 * HorizontalNumberPicker.handleFocusChange, which takes the typed value once focus is lost.
 */
package controls;

import android.view.View;

import raltalix.numberpicker.HorizontalNumberPicker;

/** The picker's text field: a typed value is taken when the field loses focus. */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final HorizontalNumberPicker picker;

    public FocusChangeListener(final HorizontalNumberPicker picker, final int kind) {
        this.picker = picker;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        HorizontalNumberPicker.handleFocusChange(picker, hasFocus);
    }
}
