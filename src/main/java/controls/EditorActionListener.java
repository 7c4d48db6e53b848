/*
 * Commits the picker's typed value when the keyboard's action key is pressed, exactly as losing
 * focus would, and then hides the keyboard.
 */
package controls;

import android.view.KeyEvent;
import android.widget.TextView;

import raltalix.numberpicker.HorizontalNumberPicker;

/** The keyboard's action takes the typed value and closes the keyboard. */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final HorizontalNumberPicker picker;

    public EditorActionListener(final HorizontalNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // Passing false runs the same path as the field losing focus, which takes the typed value.
        HorizontalNumberPicker.handleFocusChange(picker, false);
        picker.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Returning true consumes the action, so the editor's default handling does not follow.
        return true;
    }
}
