/*
 * One listener class serves two owners told apart by kind, and owner is cast to the matching type.
 * A wrong pairing throws ClassCastException on the first touch. For both kinds the method returns
 * false, so the view still handles the touch itself.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.View;

import app.callbacks.ConsoleFragment;
import raltalix.numberpicker.HorizontalNumberPicker;

/**
 * Touch listener whose kind picks the owner: 0 the number picker's text field, which keeps the
 * parents from taking its gesture; 1 a page's list, where a touch closes the soft keyboard and
 * the suggestion panel. Never consumes the event.
 */
public final class FragmentTouchListener implements View.OnTouchListener {
    public final Object owner;
    public final int kind;

    public FragmentTouchListener(final Object owner, final int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        final int action = event.getActionMasked();
        if (kind == 0) {
            // The block starts on finger down. It is released on cancel as well as up, so an
            // interrupted gesture does not leave it on.
            if (action == MotionEvent.ACTION_DOWN) ((HorizontalNumberPicker) owner).setTouchInterceptBlocked(true);
            else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                ((HorizontalNumberPicker) owner).setTouchInterceptBlocked(false);
        } else if (action == MotionEvent.ACTION_DOWN) {
            // Only the down event acts here, so a scroll on the list hides the keyboard and the
            // panel once, at its start.
            final ConsoleFragment fragment = (ConsoleFragment) owner;
            fragment.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            fragment.searchContainer.setVisibility(View.GONE);
        }
        return false;
    }
}
