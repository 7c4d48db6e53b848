/*
 * One click listener class serving two owners: the kind chosen at construction decides whether a
 * click steps the number picker's value or goes to the about sheet's footer handler. The owner is
 * cast to the type that kind expects.
 */
package controls;

import android.view.View;

import app.about.AboutDialogFragment;
import raltalix.numberpicker.HorizontalNumberPicker;

/**
 * Click listener whose kind picks the owner's handler: 0 the number picker's minus and plus
 * buttons, 1 the about sheet's footer links.
 */
public final class ClickListenerAdapter implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public ClickListenerAdapter(final Object owner, final int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(final View v) {
        // Kind 0: the plus button adds one and any other view, such as the minus button, subtracts
        // one; for example, 5 becomes 6 or 4.
        if (kind == 0) {
            final HorizontalNumberPicker picker = (HorizontalNumberPicker) owner;
            picker.setProgress(picker.getProgress() + (v == picker.plusButton ? 1 : -1));
        } else {
            // Every kind other than 0 lands here, and the clicked view tells the handler which
            // footer link was hit.
            AboutDialogFragment.onFooterClick((AboutDialogFragment) owner, v);
        }
    }
}
